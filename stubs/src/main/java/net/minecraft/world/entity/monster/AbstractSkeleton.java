// Host stand-in, not the real AbstractSkeleton: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    /** Its bow is not modelled. */
    @Override
    public void performRangedAttack(LivingEntity target, float power) {
    }
}
