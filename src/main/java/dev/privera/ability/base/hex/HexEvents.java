package dev.privera.ability.base.hex;

import dev.privera.ability.MagicDamage;
import dev.privera.effect.ModEffects;
import dev.privera.entity.InvertedCircle;
import dev.privera.registry.ModDamageTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * All hex engine event subscriptions — temporal defeat, heal conversion, soul
 * siphon and the inverted-circle reduction.
 */
@EventBusSubscriber(modid = "privera")
public final class HexEvents {

    private HexEvents() {
    }

    /**
     * Resolves Tempo fora de Ordem and Vingança da Taberneira when the effect
     * runs out on its own.
     */
    @SubscribeEvent
    public static void onExpired(MobEffectEvent.Expired event) {
        MobEffectInstance inst = event.getEffectInstance();
        LivingEntity e = event.getEntity();
        if (inst == null || e.level().isClientSide()) {
            return;
        }
        if (inst.is(ModEffects.TEMPO_FORA_DE_ORDEM)) {
            SpecialtyHex.resolveTempo(e);
        } else if (inst.is(ModEffects.VINGANCA_DA_TABERNEIRA)) {
            SpecialtyHex.burstTaberneira(e, inst.getAmplifier());
        }
        // Mão da Morte does not bloom on expiry; it waits for death.
    }

    /**
     * When a curse is removed before it expires, clear its stored state without
     * resolving it.
     */
    @SubscribeEvent
    public static void onRemoved(MobEffectEvent.Remove event) {
        MobEffectInstance inst = event.getEffectInstance();
        if (inst == null || event.getEntity().level().isClientSide()) {
            return;
        }
        // With no stored hex tag this yields an empty tag, so the removals change nothing.
        CompoundTag d = event.getEntity().getPersistentData().getCompound("privera_hex");
        if (inst.is(ModEffects.TEMPO_FORA_DE_ORDEM)) {
            d.remove("tx");
            d.remove("tdamage");
        } else if (inst.is(ModEffects.VINGANCA_DA_TABERNEIRA)) {
            d.remove("vtotal");
        }
    }

    /**
     * Records the damage actually taken by a mob under Tempo fora de Ordem.
     */
    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post event) {
        LivingEntity e = event.getEntity();
        if (e.level().isClientSide() || !e.hasEffect(ModEffects.TEMPO_FORA_DE_ORDEM)) {
            return;
        }
        // The post-reduction amount is recorded, not the raw hit.
        SpecialtyHex.recordTempoDamage(e, event.getNewDamage());
    }

    /**
     * Mão da Morte converts every incoming heal into spell damage attributed to
     * the caster. Cancels the heal outright.
     */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        LivingEntity e = event.getEntity();
        if (e.level().isClientSide() || !e.hasEffect(ModEffects.MAO_DA_MORTE)
                || event.getAmount() <= 0.0F) {
            return;
        }
        float amount = event.getAmount();
        // The heal is cancelled before the damage is dealt, so none of it lands. The same amount
        // comes back as spell damage: a 4-point heal becomes 4 damage credited to the caster.
        event.setCanceled(true);
        if (e.level() instanceof ServerLevel sl) {
            MagicDamage.hurt(e, ModDamageTypes.source(sl, ModDamageTypes.FEITICO,
                    SpecialtyHex.caster(e)), amount);
        }
    }

    /** On death, Mão da Morte blooms and Sifão Roxo triggers its siphon. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity e = event.getEntity();
        if (e.level().isClientSide()) {
            return;
        }
        // These checks are independent, so a mob carrying both curses both blooms and siphons.
        if (e.hasEffect(ModEffects.MAO_DA_MORTE)) {
            SpecialtyHex.bloom(e);
        }
        if (e.hasEffect(ModEffects.SIFAO_ROXO)) {
            SpecialtyHex.siphonKill(e);
        }
    }

    /** Scales incoming damage by the attacker's inverted-circle outgoing factor. */
    @SubscribeEvent
    public static void onIncoming(LivingIncomingDamageEvent event) {
        Entity attacker = event.getSource().getEntity();
        // Damage with no source entity, such as falls or fire, is never scaled.
        if (attacker == null || attacker.level().isClientSide()) {
            return;
        }
        float f = InvertedCircle.outgoingFactor(attacker, event.getEntity());
        // The factor can only reduce damage, never raise it. With 10 damage and a factor of 0.6, 6
        // gets through.
        if (f < 1.0F) {
            event.setAmount(event.getAmount() * f);
        }
    }
}
