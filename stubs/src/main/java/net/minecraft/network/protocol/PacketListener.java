// Host stand-in, not the real PacketListener: only what the mod calls, written from its calls.
package net.minecraft.network.protocol;

public interface PacketListener {
}
