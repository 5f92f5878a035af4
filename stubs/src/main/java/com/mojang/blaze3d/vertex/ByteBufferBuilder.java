// Host stand-in, not the real ByteBufferBuilder: only what the mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder {
}
