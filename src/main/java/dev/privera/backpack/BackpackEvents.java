package dev.privera.backpack;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Liga os efeitos das bolsas ({@link BackpackEffects#tick}) ao tick do
 * jogador no servidor e limpa o estado por jogador no logout.
 */
@EventBusSubscriber(modid = "privera")
public final class BackpackEvents {

    private BackpackEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Post phase runs after the player's own tick. The instanceof check keeps effects
        // server-side.
        if (event.getEntity() instanceof ServerPlayer sp) BackpackEffects.tick(sp);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Frees the refill baseline so the maps hold no disconnected players.
        if (event.getEntity() instanceof ServerPlayer sp) BackpackEffects.forget(sp);
    }
}
