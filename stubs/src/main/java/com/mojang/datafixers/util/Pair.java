// Host stand-in, not the real Pair: only what the mod calls, written from its calls.
package com.mojang.datafixers.util;

public final class Pair<F, S> {
}
