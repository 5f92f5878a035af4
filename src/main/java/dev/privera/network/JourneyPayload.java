/*
 * Carries a list of finished journey entry strings from server to client. ModNetwork registers it
 * so that on arrival it goes through toClient to the client bridge. send delivers it to one player
 * only.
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

/** S→C: the witch's completed journey entries. */
public record JourneyPayload(List<String> done) implements CustomPacketPayload {

    public static final Type<JourneyPayload> TYPE = new Type<>(Privera.id("journey"));
    /**
     * The list goes on the wire as a VarInt count, then each entry as a length-prefixed UTF-8
     * string, and it is decoded back in the same order.
     */
    public static final StreamCodec<ByteBuf, JourneyPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), JourneyPayload::done,
            JourneyPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Sends only if the client has the channel. */
    public static void send(ServerPlayer player, JourneyPayload payload) {
        // If the player has no connection, or the client has not registered this channel, nothing
        // is sent and no error is raised.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }
}
