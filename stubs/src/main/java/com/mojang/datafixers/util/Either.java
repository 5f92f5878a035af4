// Host stand-in, not the real Either: only what the mod calls, written from its calls.
package com.mojang.datafixers.util;

public abstract class Either<L, R> {
}
