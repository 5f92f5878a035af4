/*
 * Carries a label key, a block position and a duration in ticks from server to client. send
 * delivers it to a single player, and only when that player's connection has this channel. On
 * arrival, ModNetwork's toClient passes it to the client bridge.
 */
package dev.privera.network;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** S→C: show a label over a block position to the target player for a number of ticks. */
public record PointerPayload(String labelKey, BlockPos target, int durationTicks)
        implements CustomPacketPayload {

    public static final Type<PointerPayload> TYPE = new Type<>(Privera.id("pointer"));
    /**
     * Fields are written in order: the key as a length-prefixed UTF-8 string, the position through
     * BlockPos's own codec, and the duration as a VarInt. The decoder reads them back in that same
     * order.
     */
    public static final StreamCodec<ByteBuf, PointerPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PointerPayload::labelKey,
            BlockPos.STREAM_CODEC, PointerPayload::target,
            ByteBufCodecs.VAR_INT, PointerPayload::durationTicks,
            PointerPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Sends only if the client has the channel. */
    public static void send(ServerPlayer player, PointerPayload payload) {
        // If the connection is missing or lacks the channel, the call returns without sending and
        // without reporting it. Callers therefore cannot tell whether the pointer reached the
        // client.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }
}
