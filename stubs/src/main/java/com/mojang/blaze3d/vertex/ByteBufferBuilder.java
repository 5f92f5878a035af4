// Host stand-in, not the real ByteBufferBuilder: only what the mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

/** The memory a buffer source writes into; the stand-in keeps vertices as objects, so this only sizes it. */
public class ByteBufferBuilder implements AutoCloseable {
    private final int capacity;

    public ByteBufferBuilder(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public void close() {
    }
}
