// Host stand-in, not the real ServerboundCustomPayloadPacket: a payload from the client to the server.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerboundCustomPayloadPacket(CustomPacketPayload payload) implements net.minecraft.network.protocol.Packet<ServerCommonPacketListener> {
    @Override public void handle(ServerCommonPacketListener listener) { listener.handleCustomPayload(this); }
}
