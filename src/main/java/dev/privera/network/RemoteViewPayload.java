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

/**
 * The crystal ball's remote view: a name-tagged count of living entities
 * around the anchor, shown for the given duration. An empty list is sent too.
 */
public record RemoteViewPayload(BlockPos anchor, List<Entry> entries, int durationTicks)
        implements CustomPacketPayload {

    /** literal: name is a player name; otherwise a translation key counted per type. */
    public record Entry(String name, boolean literal, int count) {
        /**
         * The field order here is the wire order, and both sides decode by it.
         */
        public static final StreamCodec<ByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Entry::name,
                ByteBufCodecs.BOOL, Entry::literal,
                ByteBufCodecs.VAR_INT, Entry::count, Entry::new);
    }

    /**
     * The channel id under the mod's namespace; the client must register the same id.
     */
    public static final CustomPacketPayload.Type<RemoteViewPayload> TYPE =
            new CustomPacketPayload.Type<>(Privera.id("remote_view"));

    /**
     * Encoded in the order anchor, entries, duration; the constructor receives them in that order.
     */
    public static final StreamCodec<ByteBuf, RemoteViewPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, RemoteViewPayload::anchor,
                    Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), RemoteViewPayload::entries,
                    ByteBufCodecs.VAR_INT, RemoteViewPayload::durationTicks,
                    RemoteViewPayload::new);

    public static void send(ServerPlayer player, RemoteViewPayload payload) {
        // Nothing is sent unless a connection exists and the client registered this payload's
        // channel. Otherwise the view is silently dropped.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
