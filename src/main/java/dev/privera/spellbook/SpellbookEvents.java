/*
 * Server-side hooks for the grimoire. They refresh a player's grimoire state on login and on a
 * fixed tick interval, and cancel projectile damage when BookSpells.AneisDeRaggadorr.absorb
 * accepts the hit.
 */
package dev.privera.spellbook;

import dev.privera.ability.spellbook.BookSpells;
import dev.privera.config.SpellbookConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Atualização periódica do Grimório e absorção de projéteis. */
@EventBusSubscriber(modid = "privera")
public final class SpellbookEvents {
    private SpellbookEvents() {}

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        // The interval uses the player's own tickCount, so players refresh on staggered ticks;
        // REFRESH_TICKS must be positive, because it is a modulo divisor.
        if (event.getEntity() instanceof ServerPlayer sp && sp.tickCount % SpellbookConfig.REFRESH_TICKS.v() == 0) {
            SpellbookLogic.refresh(sp);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) SpellbookLogic.refresh(sp);
    }

    /**
     * HIGH priority lets the cancel happen before normal-priority listeners see the damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onIncoming(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) return;
        if (event.getSource().getDirectEntity() instanceof Projectile projectile) {
            // absorb is only asked about server-side damage whose direct source is a projectile;
            // when it returns true the hit is canceled and the projectile is discarded.
            if (BookSpells.AneisDeRaggadorr.absorb(player)) {
                event.setCanceled(true);
                projectile.discard();
            }
        }
    }
}
