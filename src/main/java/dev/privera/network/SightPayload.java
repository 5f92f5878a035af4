/*
 * Carries a server-to-client packet listing entity ids to mark, with a colour and a duration in
 * ticks. STREAM_CODEC defines the wire layout, and send pushes one payload to one player when the
 * client can receive it.
 */
package dev.privera.network;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** S→C : entity ids to mark on the client, with a colour and a duration. */
public record SightPayload(List<Integer> entityIds, int color, int durationTicks)
        implements CustomPacketPayload {
    public static final Type<SightPayload> TYPE = new Type<>(Privera.id("sight"));
    /**
     * Ids go as a length-prefixed list of var-ints, then colour as a fixed four-byte int so any
     * value, negative ones included, takes four bytes, then duration as a var-int.
     */
    public static final StreamCodec<ByteBuf, SightPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), SightPayload::entityIds,
            ByteBufCodecs.INT, SightPayload::color,
            ByteBufCodecs.VAR_INT, SightPayload::durationTicks,
            SightPayload::new);

    public static void send(ServerPlayer player, SightPayload payload) {
        // Nothing is sent when the player has no connection or the client lacks this channel.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
