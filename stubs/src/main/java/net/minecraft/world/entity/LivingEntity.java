// Host stand-in, not the real LivingEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
}
