// Host stand-in, not the real ClientCommonPacketListener: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.common;

public interface ClientCommonPacketListener extends net.minecraft.network.protocol.PacketListener {
    void handleCustomPayload(ClientboundCustomPayloadPacket packet);
}
