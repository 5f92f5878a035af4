// Host stand-in, not the real WeightedRandom: only what the mod calls, written from its calls.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

/** Picks an entry with a chance proportional to its weight. */
public class WeightedRandom {
    public static int getTotalWeight(List<? extends WeightedEntry> entries) {
        long total = 0;
        for (WeightedEntry e : entries) total += e.getWeight().asInt();
        if (total > Integer.MAX_VALUE) throw new IllegalArgumentException("Sum of weights must be <= 2147483647");
        return (int) total;
    }

    public static <T extends WeightedEntry> Optional<T> getRandomItem(RandomSource random, List<T> entries) {
        return getRandomItem(random, entries, getTotalWeight(entries));
    }

    public static <T extends WeightedEntry> Optional<T> getRandomItem(RandomSource random, List<T> entries, int totalWeight) {
        if (totalWeight < 0) throw new IllegalArgumentException("Negative total weight in getRandomItem");
        return totalWeight == 0 ? Optional.empty() : getWeightedItem(entries, random.nextInt(totalWeight));
    }

    /** The entry whose weight span holds the index, the spans laid end to end in list order. */
    public static <T extends WeightedEntry> Optional<T> getWeightedItem(List<T> entries, int index) {
        for (T e : entries) {
            index -= e.getWeight().asInt();
            if (index < 0) return Optional.of(e);
        }
        return Optional.empty();
    }
}
