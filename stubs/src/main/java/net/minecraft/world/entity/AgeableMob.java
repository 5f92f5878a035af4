// Host stand-in, not the real AgeableMob: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class AgeableMob extends PathfinderMob {
}
