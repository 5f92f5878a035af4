// Host stand-in, not the real LiteralArgumentBuilder: only what the mod calls, written from its calls.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
}
