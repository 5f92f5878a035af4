// Host stand-in, not the real StreamCodec: only what the mod calls, written from its calls.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);
}
