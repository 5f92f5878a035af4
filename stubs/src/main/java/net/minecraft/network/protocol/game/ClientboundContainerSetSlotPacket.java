// Host stand-in, not the real ClientboundContainerSetSlotPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public class ClientboundContainerSetSlotPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
}
