package dev.privera.journey;

import dev.privera.block.ModBlocks;
import dev.privera.block.RoadBlocks;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Mantém a jornada viva: sincroniza ao entrar (e periodicamente depois), libera
 * a memória ao sair, e vigia o crafting para acender o marco da efígie.
 */
@EventBusSubscriber(modid = "privera")
public final class JourneyEvents {

    /**
     * Static event handlers only.
     */
    private JourneyEvents() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Forced so the client gets the full state on every login, whatever is stored in SENT.
            Journey.sync(sp, true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Frees the stored hash so SENT does not grow with every player who has ever joined.
            Journey.forget(sp);
        }
    }

    /** A cada 40 ticks reavalia a jornada; só reenvia se o estado mudou. */
    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        // tickCount is per entity, so players are checked on different ticks. At 20 ticks per
        // second this runs about every 2 s.
        if (event.getEntity() instanceof ServerPlayer sp && sp.tickCount % 40 == 0) {
            Journey.sync(sp, false);
        }
    }

    /** Fabricar qualquer efígie marca a flag da efígie. */
    @SubscribeEvent
    public static void onCraft(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // No break: the flag goes into a set, so a second match adds nothing.
        for (DeferredBlock<RoadBlocks.EffigyBlock> e : ModBlocks.EFIGIES.values()) {
            if (event.getCrafting().is(e.get().asItem())) {
                Journey.mark(sp, "efigie");
            }
        }
    }
}
