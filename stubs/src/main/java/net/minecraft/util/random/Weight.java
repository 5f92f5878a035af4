// Host stand-in, not the real Weight: a non-negative weight for weighted random picks.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;

public final class Weight {
    public static final Codec<Weight> CODEC = Codec.intRange(0, Integer.MAX_VALUE).xmap(Weight::of, Weight::asInt);
    private final int value;

    private Weight(int value) { this.value = value; }

    public static Weight of(int value) {
        // Every negative value throws here. The game's Weight throws only when running in a
        // development environment, and otherwise logs a warning and keeps the value.
        if (value < 0) throw new IllegalArgumentException("Weight should be >= 0");
        return new Weight(value);
    }

    public int asInt() { return value; }

    @Override public boolean equals(Object o) { return o instanceof Weight w && w.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return Integer.toString(value); }
}
