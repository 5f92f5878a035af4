// Host stand-in, not the real ClientboundCustomPayloadPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements net.minecraft.network.protocol.Packet<ClientCommonPacketListener> {
    @Override public void handle(ClientCommonPacketListener listener) { listener.handleCustomPayload(this); }
}
