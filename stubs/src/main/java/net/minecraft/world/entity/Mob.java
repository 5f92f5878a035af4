// Host stand-in, not the real Mob: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class Mob extends LivingEntity {
}
