package dev.privera.home;

import dev.privera.Privera;
import dev.privera.home.ball.ScryPayload;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Payloads da outra casa. O codigo cliente so e tocado por {@link ClientHandler},
 * instalado do lado do cliente.
 */
@EventBusSubscriber(modid = "privera")
public final class HomeNetwork {
    private HomeNetwork() {}

    /** Contrato da parte cliente; sem instalacao, o payload so e registrado no log e ignorado. */
    public interface ClientHandler {
        void handle(CustomPacketPayload payload);
    }

    /**
     * The default handler logs at trace level and drops the payload. That way a dedicated server,
     * or a client without an installed handler, never fails on it.
     */
    private static ClientHandler client = payload ->
            Privera.LOGGER.trace("Payload da casa ignorado fora do cliente: {}", payload.type().id());

    public static void installClient(ClientHandler handler) {
        // Each install replaces the previous handler, so the last one installed wins.
        client = handler;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version. Both sides must register the same string.
        PayloadRegistrar r = event.registrar("1");
        // ScryPayload is client-bound only; the server never registers a handler for it.
        r.playToClient(ScryPayload.TYPE, ScryPayload.STREAM_CODEC, HomeNetwork::toClient);
    }

    private static <T extends CustomPacketPayload> void toClient(T payload, IPayloadContext context) {
        // The handler is read on every call, so one installed after registration still receives
        // payloads.
        client.handle(payload);
    }
}
