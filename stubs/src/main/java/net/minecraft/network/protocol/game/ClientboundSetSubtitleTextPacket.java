// Host stand-in, not the real ClientboundSetSubtitleTextPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public record ClientboundSetSubtitleTextPacket() implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
}
