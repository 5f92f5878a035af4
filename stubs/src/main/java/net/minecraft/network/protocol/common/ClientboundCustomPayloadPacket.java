// Host stand-in, not the real ClientboundCustomPayloadPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.common;

public record ClientboundCustomPayloadPacket() implements net.minecraft.network.protocol.Packet<ClientCommonPacketListener> {
}
