// Host stand-in, not the real brigadier: a small working command parser and dispatcher.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
    @Override public String toString() { return getString; }
}
