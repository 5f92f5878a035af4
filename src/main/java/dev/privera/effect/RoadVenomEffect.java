package dev.privera.effect;

import dev.privera.config.PriveraConfig;

import java.util.Set;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;

/** Peconha do Caminho — periodic magic damage that comes more often with a higher
 *  amplifier. It has no cures, so milk does not clear it. */
public class RoadVenomEffect extends PriveraEffect {
    public RoadVenomEffect(final MobEffectCategory category, final int color) {
        super(category, color);
    }

    /** Damage interval in ticks: faster (lower) the higher the amplifier, never below 10. */
    public static int interval(final int amplifier) {
        // Integer division followed by a floor of 10. With a config value of 40: amplifier 0 gives
        // 40, amplifier 1 gives 20, and amplifier 5 gives 6, which is raised to 10.
        return Math.max(10, PriveraConfig.PATH_POTIONS_VENOM_INTERVAL.v() / (amplifier + 1));
    }

    public boolean shouldApplyEffectTickThisTick(final int duration, final int amplifier) {
        // Returns true on every tick because the timing check in applyEffectTick uses
        // entity.tickCount, not the remaining duration.
        return true;
    }

    @Override
    public boolean applyEffectTick(final LivingEntity entity, final int amplifier) {
        // Damage follows the entity's age, so the first hit can land anywhere within the first
        // interval.
        if (!entity.level().isClientSide && entity.tickCount % interval(amplifier) == 0) {
            entity.hurt(entity.damageSources().magic(), 1.0F);
        }
        return true;
    }

    /**
     * Not calling super leaves the cure set empty.
     */
    @Override
    public void fillEffectCures(final Set<EffectCure> cures, final MobEffectInstance instance) {
        // No cures at all, not even milk.
    }
}
