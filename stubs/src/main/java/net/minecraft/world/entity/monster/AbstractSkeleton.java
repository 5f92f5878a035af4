// Host stand-in, not the real AbstractSkeleton: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
}
