// Host stand-in, not the real ServerCommonPacketListener: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.common;

public interface ServerCommonPacketListener extends net.minecraft.network.protocol.PacketListener {
    void handleCustomPayload(ServerboundCustomPayloadPacket packet);
}
