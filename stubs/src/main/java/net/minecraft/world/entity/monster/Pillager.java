// Host stand-in, not the real Pillager: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Pillager extends AbstractIllager implements RangedAttackMob {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    /** Its crossbow is not modelled. */
    @Override
    public void performRangedAttack(LivingEntity target, float power) {
    }
}
