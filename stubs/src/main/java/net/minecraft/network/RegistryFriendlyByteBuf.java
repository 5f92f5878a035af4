// Host stand-in, not the real RegistryFriendlyByteBuf: only what the mod calls, written from its calls.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(io.netty.buffer.ByteBuf source, net.minecraft.core.RegistryAccess registryAccess) {
    }
}
