/*
 * Carries one scrying frame from server to client as a record: a session id, the map's anchor and
 * dimension, a square grid of packed map colors with its side length, living things as dots, and
 * the seconds the session has left. The hand-written codec writes and reads the fields in
 * declaration order, and `send` only sends to clients that have registered the channel.
 */
package dev.privera.home.ball;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * One frame of scrying, server to client: a small block map around the anchor plus living things as
 * dots, resent once a second while a session lasts.
 */
public record ScryPayload(int session, BlockPos anchor, String dimension, int size,
        byte[] colors, List<Dot> dots, int secondsLeft) implements CustomPacketPayload {

    /**
     * Returned by `type()` so the network layer can pair this payload with its codec.
     */
    public static final Type<ScryPayload> TYPE = new Type<>(Privera.id("casa_escrutinio"));

    /**
     * Values stored in `Dot.kind`: the frame builder uses PLAYER for players, HOSTILE for anything
     * implementing Enemy, and CREATURE for every other living entity.
     */
    public static final int PLAYER = 0, HOSTILE = 1, CREATURE = 2;

    /** x/z in blocks from the map's corner; label is the player name or the entity type's translation key. */
    public record Dot(int x, int z, int kind, String label) {
        /**
         * Varints keep small non-negative offsets to one or two bytes, while a negative offset
         * always takes five.
         */
        public static final StreamCodec<ByteBuf, Dot> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Dot::x,
                ByteBufCodecs.VAR_INT, Dot::z,
                ByteBufCodecs.VAR_INT, Dot::kind,
                ByteBufCodecs.STRING_UTF8, Dot::label,
                Dot::new);
    }

    /**
     * `decode` must read fields in exactly the order `encode` writes them; changing one side alone
     * misreads every later field.
     */
    public static final StreamCodec<ByteBuf, ScryPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ScryPayload decode(ByteBuf buf) {
            int session = ByteBufCodecs.VAR_INT.decode(buf);
            BlockPos anchor = BlockPos.STREAM_CODEC.decode(buf);
            String dim = ByteBufCodecs.STRING_UTF8.decode(buf);
            int size = ByteBufCodecs.VAR_INT.decode(buf);
            byte[] colors = ByteBufCodecs.BYTE_ARRAY.decode(buf);
            // The list codec writes an element count before the dots, so an empty list costs one
            // byte.
            List<Dot> dots = Dot.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf);
            int left = ByteBufCodecs.VAR_INT.decode(buf);
            return new ScryPayload(session, anchor, dim, size, colors, dots, left);
        }

        @Override
        public void encode(ByteBuf buf, ScryPayload p) {
            ByteBufCodecs.VAR_INT.encode(buf, p.session());
            BlockPos.STREAM_CODEC.encode(buf, p.anchor());
            ByteBufCodecs.STRING_UTF8.encode(buf, p.dimension());
            ByteBufCodecs.VAR_INT.encode(buf, p.size());
            ByteBufCodecs.BYTE_ARRAY.encode(buf, p.colors());
            Dot.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, p.dots());
            ByteBufCodecs.VAR_INT.encode(buf, p.secondsLeft());
        }
    };

    /** Sends only to clients that registered the channel. */
    public static void send(ServerPlayer player, ScryPayload payload) {
        // Without this check, a client that lacks the channel would be sent a packet it cannot
        // handle.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
