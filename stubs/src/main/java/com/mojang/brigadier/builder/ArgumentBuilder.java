// Host stand-in, not the real ArgumentBuilder: only what the mod calls, written from its calls.
package com.mojang.brigadier.builder;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
}
