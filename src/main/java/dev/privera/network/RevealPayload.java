/*
 * Carries a server-to-client packet naming block positions to reveal under a string key, with a
 * colour and a duration in ticks. STREAM_CODEC writes and reads the four fields in declaration
 * order, and send is the server-side way to push one payload to one player.
 */
package dev.privera.network;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** S→C : block positions to reveal under a key, with a colour and a duration. */
public record RevealPayload(String key, List<BlockPos> positions, int color, int durationTicks)
        implements CustomPacketPayload {
    public static final Type<RevealPayload> TYPE = new Type<>(Privera.id("reveal"));
    /**
     * Field order here is the byte order: key as a UTF-8 string, positions as a length-prefixed
     * list of block positions, colour as a fixed four-byte int, duration as a var-int; the
     * constructor rebuilds the record in that order.
     */
    public static final StreamCodec<ByteBuf, RevealPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RevealPayload::key,
            BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list()), RevealPayload::positions,
            ByteBufCodecs.INT, RevealPayload::color,
            ByteBufCodecs.VAR_INT, RevealPayload::durationTicks,
            RevealPayload::new);

    public static void send(ServerPlayer player, RevealPayload payload) {
        // Skips sending when the player has no connection or the client did not negotiate this
        // channel, so a client without it gets no unknown packet.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    /**
     * Returns the shared TYPE so the network layer can match this payload to its registered codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
