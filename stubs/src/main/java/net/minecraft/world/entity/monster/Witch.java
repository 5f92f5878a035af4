// Host stand-in, not the real Witch: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Witch extends Monster implements RangedAttackMob {
    public Witch(EntityType<? extends Witch> type, Level level) {
        super(type, level);
    }

    /** Its potion throwing is not modelled. */
    @Override
    public void performRangedAttack(LivingEntity target, float power) {
    }
}
