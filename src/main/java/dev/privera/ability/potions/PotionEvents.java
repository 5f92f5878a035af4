/*
 * Hooks three NeoForge events. Deaths are sent to Destilacao on the server side. Mob target
 * changes toward an entity under INVISIBILIDADE_PLENA are cancelled. Harmful effects landing on a
 * player with SANGUE_ALQUIMICO unlocked are replaced by a shorter copy.
 */
package dev.privera.ability.potions;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/** Roteamento dos eventos de poção: Destilação, Invisibilidade Plena e Sangue Alquímico. */
@EventBusSubscriber(modid = "privera")
public final class PotionEvents {
    private PotionEvents() {}

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity e = event.getEntity();
        if (!e.level().isClientSide) Destilacao.onDeath(e);
    }

    /** Invisibilidade plena: mobs não conseguem mirar quem está sob o efeito. */
    @SubscribeEvent
    public static void onTarget(net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent event) {
        // Only a non-null new target is checked, so a mob can still clear its target.
        if (event.getNewAboutToBeSetTarget() != null
                && event.getNewAboutToBeSetTarget().hasEffect(ModEffects.INVISIBILIDADE_PLENA)
                && event.getEntity() instanceof net.minecraft.world.entity.Mob) {
            event.setCanceled(true);
        }
    }

    // --- Sangue Alquímico -----------------------------------------------
    private static final ThreadLocal<Boolean> HALVING = ThreadLocal.withInitial(() -> false);

    @SubscribeEvent
    public static void onEffect(MobEffectEvent.Applicable event) {
        // HALVING marks the nested event fired by the addEffect below. Without it, the shortened
        // copy would be intercepted and shortened again.
        if (HALVING.get() || !(event.getEntity() instanceof Player p)) return;
        MobEffectInstance e = event.getEffectInstance();
        // Effects lasting one tick or less are left as they are.
        if (e == null || e.getEffect().value().getCategory() != MobEffectCategory.HARMFUL
                || e.getDuration() <= 1) return;
        if (!PotionAbilities.SANGUE_ALQUIMICO.get().isUnlocked(Witch.get(p))) return;

        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        HALVING.set(true);
        try {
            // The new duration is the old one times the configured multiplier, truncated and never
            // below 1: 200 ticks at 0.5 become 100. Amplifier, ambient and visibility flags are
            // kept.
            p.addEffect(new MobEffectInstance(e.getEffect(),
                    Math.max(1, (int) (e.getDuration() * PriveraConfig.POT_BLOOD_NEGATIVE_MULT.v())),
                    e.getAmplifier(), e.isAmbient(), e.isVisible(), e.showIcon()), event.getEffectSource());
        } finally {
            // The flag is reset in finally so that a throwing addEffect cannot leave it set for
            // this thread.
            HALVING.set(false);
        }
    }
}
