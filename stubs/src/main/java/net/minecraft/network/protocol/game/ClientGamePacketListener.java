// Host stand-in, not the real ClientGamePacketListener: only what the mod calls, written from its calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener extends net.minecraft.network.protocol.common.ClientCommonPacketListener {
}
