/*
 * Server-to-client aura effect addressed to a single player, holding a kind name, a radius and a
 * duration in ticks. send only delivers it when the player's connection exists and supports the
 * channel.
 */
package dev.privera.network;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Servidor → cliente: uma aura de tipo {@code kind}, com raio e duração em ticks,
 * enviada apenas ao jogador dono.
 */
public record AuraPayload(String kind, int radius, int durationTicks) implements CustomPacketPayload {

    public static final Type<AuraPayload> TYPE = new Type<>(Privera.id("aura"));

    /**
     * Wire order is kind, then radius, then duration. Both numbers are variable-length ints.
     */
    public static final StreamCodec<ByteBuf, AuraPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, AuraPayload::kind,
            ByteBufCodecs.VAR_INT, AuraPayload::radius,
            ByteBufCodecs.VAR_INT, AuraPayload::durationTicks,
            AuraPayload::new);

    public static void send(ServerPlayer player, AuraPayload payload) {
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
