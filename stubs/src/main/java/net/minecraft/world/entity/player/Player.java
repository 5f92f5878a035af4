// Host stand-in, not the real Player: only what the mod calls, written from its calls.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
}
