// Host stand-in, not the real MapCodec: only what the mod calls, written from its calls.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
