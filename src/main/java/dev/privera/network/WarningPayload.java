/*
 * Carries a server-to-client warning: a block position, a kind string and a duration in ticks.
 * STREAM_CODEC writes the three fields in declaration order, and send delivers one payload to one
 * player when the client has the channel.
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

/** S→C : a warning of a given kind at a block position, for a duration. */
public record WarningPayload(BlockPos pos, String kind, int durationTicks) implements CustomPacketPayload {
    public static final Type<WarningPayload> TYPE = new Type<>(Privera.id("warning"));
    /**
     * Position uses the block-position codec, kind goes as a UTF-8 string and duration as a
     * var-int; decoding follows the same order.
     */
    public static final StreamCodec<ByteBuf, WarningPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, WarningPayload::pos,
            ByteBufCodecs.STRING_UTF8, WarningPayload::kind,
            ByteBufCodecs.VAR_INT, WarningPayload::durationTicks,
            WarningPayload::new);

    public static void send(ServerPlayer player, WarningPayload payload) {
        // As with the other server-to-client payloads, nothing is sent without a connection or a
        // negotiated channel.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
