// Host stand-in, not the real ClientboundBlockEntityDataPacket: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
}
