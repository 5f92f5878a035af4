// Host stand-in, not the real WitherBoss: only what the mod calls, written from its calls.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherBoss extends net.minecraft.world.entity.monster.Monster implements net.minecraft.world.entity.monster.RangedAttackMob {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        this.xpReward = 50;
    }

    /** Its skulls are not modelled. */
    @Override
    public void performRangedAttack(LivingEntity target, float power) {
    }
}
