/*
 * Registers the two taro payloads as server-to-client play packets under one version string, and
 * sends each one that arrives straight to TaroBridge. The send method is the server's single way
 * out for both payloads. It sends nothing to a player whose connection lacks the payload's
 * channel.
 */
package dev.privera.taro;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The channel the taro speaks over (S→C).
 */
@EventBusSubscriber(modid = "privera")
public final class TaroNetwork {
    private TaroNetwork() {
    }

    public static final String VERSION = "1";

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar(VERSION);
        // The handler context is not used. If no Screens receiver has been installed, TaroBridge
        // drops the payload.
        r.playToClient(TaroReadingPayload.TYPE, TaroReadingPayload.STREAM_CODEC,
                (payload, ctx) -> TaroBridge.reading(payload));
        r.playToClient(TaroCardPayload.TYPE, TaroCardPayload.STREAM_CODEC,
                (payload, ctx) -> TaroBridge.card(payload));
    }

    /**
     * Only sent to a player whose connection has the payload's channel.
     */
    static void send(ServerPlayer player, CustomPacketPayload payload) {
        // The null check covers a player without a connection. hasChannel keeps the packet from a
        // client that did not register this payload.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            // The empty array means no extra payloads go with this one.
            PacketDistributor.sendToPlayer(player, payload, new CustomPacketPayload[0]);
        }
    }
}
