package dev.privera.effect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Paralisado — além dos modificadores que zeram velocidade e salto, o corpo fica parado: a cada
 * tick o deslocamento horizontal se perde e o mob larga o caminho e o alvo, e não mira de novo
 * enquanto dura. A queda continua.
 */
@EventBusSubscriber(modid = "privera")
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
            if (entity instanceof Mob mob) {
                mob.getNavigation().stop();
                mob.setTarget(null);
            }
            // Only the horizontal motion is cut; a frozen body still falls, and never rises.
            entity.setDeltaMovement(0.0D, Math.min(0.0D, entity.getDeltaMovement().y), 0.0D);
            entity.hurtMarked = true;
        }
        return true;
    }

    /** A paralysed mob takes no new target; dropping one always goes through. */
    @SubscribeEvent
    public static void onTarget(final LivingChangeTargetEvent event) {
        if (event.getNewAboutToBeSetTarget() != null && event.getEntity().hasEffect(ModEffects.PARALISADO)) {
            event.setCanceled(true);
        }
    }
}
