// Host stand-in, not the real PacketDistributor: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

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
}
