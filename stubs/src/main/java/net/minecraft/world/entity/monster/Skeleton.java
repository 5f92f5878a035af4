// Host stand-in, not the real Skeleton: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public class Skeleton extends AbstractSkeleton {
}
