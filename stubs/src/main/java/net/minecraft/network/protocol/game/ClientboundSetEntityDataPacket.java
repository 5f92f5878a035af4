// Host stand-in, not the real ClientboundSetEntityDataPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public record ClientboundSetEntityDataPacket() implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
}
