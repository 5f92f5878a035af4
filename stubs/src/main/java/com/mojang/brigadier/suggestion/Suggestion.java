// Host stand-in, not the real brigadier: a small working command parser and dispatcher.
package com.mojang.brigadier.suggestion;

/** A completion {@code text} for the input from {@code start}. */
public record Suggestion(int start, String text) {
}
