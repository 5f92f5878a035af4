// Host stand-in, not the real PacketDistributor: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network;

public final class PacketDistributor {
}
