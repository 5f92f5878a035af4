// Host stand-in, not the real ClientboundSetTitleTextPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public record ClientboundSetTitleTextPacket() implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
}
