/*
 * Routes NeoForge player and living events into the mod's ability, essence, corruption and hex
 * systems. Login, logout, respawn and dimension handlers clear per-player transient ability state
 * and then push witch data to the client, so the client receives values that are already updated.
 * The post-tick handler runs only for awakened server players and advances each system once per
 * tick in a fixed order. The remaining handlers cancel or scale vanilla actions based on effects
 * carried by the player or the attacker.
 */
package dev.privera.event;

import dev.privera.ability.Channels;
import dev.privera.ability.base.AegisAbsorption;
import dev.privera.ability.base.FlightLogic;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.base.TelekinesisLogic;
import dev.privera.ability.protection.ShieldLogic;
import dev.privera.ability.spirit.SpiritLogic;
import dev.privera.data.CorruptionLogic;
import dev.privera.data.CovenLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.network.HandGlowPayload;
import dev.privera.network.RajadaFxPayload;
import dev.privera.ritual.Fortification;
import dev.privera.specialty.AwakeningLogic;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Event-bus glue for cross-cutting engine rules. */
@EventBusSubscriber(modid = "privera")
public final class CommonEvents {

    /**
     * Only static handlers are used; the bus calls them without an instance.
     */
    private CommonEvents() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            CovenLogic.validate(sp);
            Fortification.sync(sp);
            // Max essence is recomputed before Witch.sync so the synced data carries the refreshed
            // cap.
            EssenceLogic.refreshMax(sp, Witch.get(sp));
            Witch.sync(sp);
            AwakeningLogic.onLogin(sp);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // These clears accept the plain Player, so they run even when the entity is not a
        // ServerPlayer; only the payload calls below need the server type.
        SpiritLogic.clear(event.getEntity());
        Channels.cancel(event.getEntity());
        ShieldLogic.clear(event.getEntity());
        TelekinesisLogic.clear(event.getEntity());
        FlightLogic.clear(event.getEntity());
        if (event.getEntity() instanceof ServerPlayer sp) {
            HandGlowPayload.forget(sp);
            RajadaFxPayload.forget(sp);
        }
    }

    /**
     * Clears transient abilities on respawn and refreshes the essence max;
     * a real death also restores essence and health.
     */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            ShieldLogic.clear(sp);
            TelekinesisLogic.clear(sp);
            FlightLogic.clear(sp);
            // One WitchData is fetched and reused, so the max refresh, the respawn restore and the
            // final sync all act on the same object.
            WitchData d = Witch.get(sp);
            EssenceLogic.refreshMax(sp, d);
            Fortification.sync(sp);
            // Only a real death — a return from the End doesn't count.
            if (!event.isEndConquered()) {
                EssenceLogic.onRespawn(d);
                // The body comes back at full health.
                sp.setHealth(sp.getMaxHealth());
            }
            // Sync runs after the death branch so either path, death or End return, sends the
            // post-respawn values.
            Witch.sync(sp);
        }
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Only telekinesis is cleared on a dimension change; shield and flight state are left
            // as they were.
            TelekinesisLogic.clear(sp);
            Witch.sync(sp);
        }
    }

    /**
     * Shared server-tick duties for every awakened player.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        WitchData data = Witch.get(sp);
        // For non-awakened players the tick costs a single data lookup, and none of the systems
        // below run.
        if (!data.isAwakened()) return; // mundanos são intocados

        EssenceLogic.tick(sp);
        FlightLogic.tick(sp);
        TelekinesisLogic.tick(sp);
        RajadaLogic.tickBeam(sp);
        RajadaLogic.tickCharge(sp);
        RajadaLogic.tickBuffer(sp);
        dev.privera.ability.MainActive.tickRetarget(sp);
        CorruptionLogic.tick(sp);

        // Aegis: only Protection keeps its absorption barrier; others lose it
        // periodically.
        if (data.getSpecialty() == dev.privera.specialty.Specialty.PROTECTION) {
            AegisAbsorption.ensureCapacity(sp);
        } else if (sp.tickCount % 100 == 0) {
            AegisAbsorption.remove(sp);
        }
        // Every 20 ticks (once per second at the normal tick rate), fortification is re-synced for
        // every awakened player, whatever their specialty.
        if (sp.tickCount % 20 == 0) {
            Fortification.sync(sp);
        }
    }

    /**
     * HIGH priority lets the i-frame reset and the miss cancellation apply before normal-priority
     * listeners handle the damage.
     */
    @SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.HIGH)
    public static void onIncomingDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        net.minecraft.world.damagesource.DamageSource source = event.getSource();
        // Beam + thorns bypass i-frames (see damage types / RajadaLogic).
        if (dev.privera.registry.ModDamageTypes.isRajada(source)
                || source.is(dev.privera.registry.ModDamageTypes.ESPINHOS)) {
            // Zero invulnerability ticks let consecutive beam or thorns hits land on successive
            // ticks instead of being absorbed by the hurt cooldown.
            event.setInvulnerabilityTicks(0);
        }

        net.minecraft.world.entity.Entity attacker = source.getEntity();
        // Damage with no living source, such as falls, skips the miss roll.
        if (!(attacker instanceof net.minecraft.world.entity.LivingEntity living)) return;

        // Azar: o atacante pode errar o golpe.
        if (living.hasEffect(dev.privera.effect.ModEffects.AZAR)
                && living.getRandom().nextDouble() < dev.privera.config.PriveraConfig.HEX_JINX_MISS.v()) {
            // Example: with HEX_JINX_MISS at 0.25, a roll of 0.1 cancels the whole hit and a roll
            // of 0.3 lets it through; the roll uses the attacker's random source.
            event.setCanceled(true);
        }
    }

    /** Corrupção deixa a quebra de blocos mais lenta. */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        int c = Witch.get(event.getEntity()).getCorruption();
        // The multiplier scales whatever speed earlier listeners set, so it stacks with other
        // break-speed changes instead of replacing them.
        event.setNewSpeed(event.getNewSpeed() * CorruptionLogic.miningMultiplier(c));
    }

    /** Possessão: o corpo é do verme — nada de golpes. */
    @SubscribeEvent
    public static void onAttack(net.neoforged.neoforge.event.entity.player.AttackEntityEvent event) {
        if (event.getEntity().hasEffect(dev.privera.effect.ModEffects.POSSESSAO)) {
            event.setCanceled(true);
        }
    }

    /** Possessão: nada de comer/beber/usar com a mão do quórum. */
    @SubscribeEvent
    public static void onUseItem(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity().hasEffect(dev.privera.effect.ModEffects.POSSESSAO)) {
            event.setCanceled(true);
        }
    }

    /** Hex de Realidade: nada de regeneração. */
    @SubscribeEvent
    public static void onHeal(net.neoforged.neoforge.event.entity.living.LivingHealEvent event) {
        if (event.getEntity().hasEffect(dev.privera.effect.ModEffects.HEX_REALIDADE)) {
            // Cancelling here blocks every heal that goes through the heal event while the effect
            // lasts.
            event.setCanceled(true);
        }
    }

    /** Hex de Realidade: sem teleporte, exceto pelos comandos /tp e /spreadplayers. */
    @SubscribeEvent
    public static void onTeleport(net.neoforged.neoforge.event.entity.EntityTeleportEvent event) {
        // Only the two command teleports pass; every other teleport kind on a hexed living entity
        // is cancelled.
        if (event.getEntity() instanceof net.minecraft.world.entity.LivingEntity living
                && living.hasEffect(dev.privera.effect.ModEffects.HEX_REALIDADE)
                && !(event instanceof net.neoforged.neoforge.event.entity.EntityTeleportEvent.TeleportCommand)
                && !(event instanceof net.neoforged.neoforge.event.entity.EntityTeleportEvent.SpreadPlayersCommand)) {
            event.setCanceled(true);
        }
    }
}
