/*
 * Registers the enchanting packets with NeoForge networking. Altar readings sent to the client are
 * queued onto the main thread and passed to a replaceable consumer. Arcane choices sent to the
 * server are queued the same way and forwarded to ArcaneChoice.handle. Until installView is
 * called, readings are only logged at trace level.
 */
package dev.privera.enchanting;

import dev.privera.Privera;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Canais do sistema de encantamento. */
public final class EnchantingNetwork {

    /**
     * Volatile so that a consumer set through installView is seen by the thread that later runs
     * the queued work.
     */
    private static volatile Consumer<AltarReading.View> view = v -> Privera.LOGGER.trace(
            "Leitura do Altar ignorada fora do cliente");

    private EnchantingNetwork() {}

    static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("2");
        r.playToClient(AltarReading.Payload.TYPE, AltarReading.Payload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> view.accept(payload.view())));
        r.playToServer(ArcaneChoice.ChoosePayload.TYPE, ArcaneChoice.ChoosePayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    Player player = ctx.player();
                    // The choice is handled only when the context player is a ServerPlayer;
                    // otherwise the payload is silently dropped.
                    if (player instanceof ServerPlayer sp) ArcaneChoice.handle(sp, payload.core(), payload.choice());
                }));
    }

    /** Instalado pelo cliente; no servidor permanece com o no-op que apenas registra. */
    public static void installView(Consumer<AltarReading.View> opener) {
        view = opener;
    }
}
