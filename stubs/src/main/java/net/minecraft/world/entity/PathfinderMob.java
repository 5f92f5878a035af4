// Host stand-in, not the real PathfinderMob: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class PathfinderMob extends Mob {
}
