package dev.privera.effect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Paralisado — além dos modificadores que zeram velocidade e salto, o corpo fica parado: a cada
 * tick o deslocamento horizontal se perde e o mob larga o caminho. A queda continua.
 */
public class ParalysisEffect extends PriveraEffect {
    public ParalysisEffect(final MobEffectCategory category, final int color) {
        super(category, color);
    }

    /** Every tick, so no push carries a frozen body along. */
    @Override
    public boolean shouldApplyEffectTickThisTick(final int duration, final int amplifier) {
        return true;
    }

    @Override
    public boolean applyEffectTick(final LivingEntity entity, final int amplifier) {
        if (!entity.level().isClientSide) {
            if (entity instanceof Mob mob) mob.getNavigation().stop();
            // Only the horizontal motion is cut; a frozen body still falls, and never rises.
            entity.setDeltaMovement(0.0D, Math.min(0.0D, entity.getDeltaMovement().y), 0.0D);
            entity.hurtMarked = true;
        }
        return true;
    }
}
