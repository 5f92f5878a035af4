// Host stand-in, not the real Codec: only what the mod calls, written from its calls.
package com.mojang.serialization;

public interface Codec<A> {
}
