// Host stand-in, not the real DataResult: only what the mod calls, written from its calls.
package com.mojang.serialization;

public abstract class DataResult<R> {
}
