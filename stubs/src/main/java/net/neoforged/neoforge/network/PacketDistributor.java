// Host stand-in, not the real PacketDistributor: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** From the local client to its server. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Connection connection = Connection.localClient();
        if (connection == null) throw new IllegalStateException("Cannot send serverbound payloads while not connected to a server");
        connection.send(new ServerboundCustomPayloadPacket(payload));
        for (CustomPacketPayload p : payloads) connection.send(new ServerboundCustomPayloadPacket(p));
    }

    /** From the server to one player's client (a fake player, with no connection, is sent nothing). */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player.connection == null) return;
        player.connection.send(new ClientboundCustomPayloadPacket(payload));
        for (CustomPacketPayload p : payloads) player.connection.send(new ClientboundCustomPayloadPacket(p));
    }

    /** To every player tracking the entity (its level's chunk source says who; the entity itself is not sent it). */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) throw new IllegalStateException("Cannot send clientbound payloads on the client");
        level.getChunkSource().broadcast(entity, new ClientboundCustomPayloadPacket(payload));
        for (CustomPacketPayload p : payloads) level.getChunkSource().broadcast(entity, new ClientboundCustomPayloadPacket(p));
    }
}
