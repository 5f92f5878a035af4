// Host stand-in, not the real PacketFlow: only what the mod calls, written from its calls.
package net.minecraft.network.protocol;

public enum PacketFlow {
}
