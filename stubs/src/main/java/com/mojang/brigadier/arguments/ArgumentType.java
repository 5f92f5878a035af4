// Host stand-in, not the real ArgumentType: only what the mod calls, written from its calls.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
}
