// Host stand-in, not the real RecordCodecBuilder: only what the mod calls, written from its calls.
package com.mojang.serialization.codecs;

public final class RecordCodecBuilder<O, F> {
}
