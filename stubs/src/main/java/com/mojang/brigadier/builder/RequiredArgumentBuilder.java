// Host stand-in, not the real RequiredArgumentBuilder: only what the mod calls, written from its calls.
package com.mojang.brigadier.builder;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
}
