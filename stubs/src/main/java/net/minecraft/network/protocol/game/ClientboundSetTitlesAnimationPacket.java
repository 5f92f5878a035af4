// Host stand-in, not the real ClientboundSetTitlesAnimationPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public class ClientboundSetTitlesAnimationPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
}
