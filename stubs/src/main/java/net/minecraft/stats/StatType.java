// Host stand-in, not the real StatType: only what the mod calls, written from its calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A kind of stat counted per value (an item, a custom id): one Stat for each value asked for. */
public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}
