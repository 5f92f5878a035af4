// Host stand-in, not the real ByteBufCodecs: only what the mod calls, written from its calls.
package net.minecraft.network.codec;

public interface ByteBufCodecs {
}
