// Host stand-in, not the real brigadier: a small working command parser and dispatcher.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(int start, int end, T getResult) {
}
