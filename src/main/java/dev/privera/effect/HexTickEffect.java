package dev.privera.effect;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.common.EffectCures;

/** A hex curse effect: runs its callback once per second on the server; milk does not
 *  cure it. */
public class HexTickEffect extends PriveraEffect {

    /**
     * Receives the affected entity and the effect amplifier.
     */
    private final BiConsumer<LivingEntity, Integer> perSecond;

    public HexTickEffect(final MobEffectCategory category, final int color, final BiConsumer<LivingEntity, Integer> perSecond) {
        super(category, color);
        this.perSecond = perSecond;
    }

    /**
     * Remaining duration is counted in ticks, so a multiple of 20 means once per second at the
     * normal 20 ticks per second.
     */
    public boolean shouldApplyEffectTickThisTick(final int duration, final int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public boolean applyEffectTick(final LivingEntity entity, final int amplifier) {
        // The callback runs only on the server.
        if (!entity.level().isClientSide()) this.perSecond.accept(entity, amplifier);
        return true;
    }

    @Override
    public void fillEffectCures(final Set<EffectCure> cures, final MobEffectInstance instance) {
        // The default cures are filled first so that only milk is taken away and any other cure
        // still applies.
        super.fillEffectCures(cures, instance);
        // Milk does not clear a hex curse.
        cures.remove(EffectCures.MILK);
    }
}
