// Host stand-in, not the real WeightedRandomList: only what the mod calls, written from its calls.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final int totalWeight;
    private final List<E> items;

    WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
        this.totalWeight = WeightedRandom.getTotalWeight(this.items);
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create() { return new WeightedRandomList<>(List.of()); }
    @SafeVarargs
    public static <E extends WeightedEntry> WeightedRandomList<E> create(E... items) { return new WeightedRandomList<>(List.of(items)); }
    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<E> items) { return new WeightedRandomList<>(items); }

    public static <E extends WeightedEntry> Codec<WeightedRandomList<E>> codec(Codec<E> element) {
        return element.listOf().xmap(WeightedRandomList::create, WeightedRandomList::unwrap);
    }

    public boolean isEmpty() { return items.isEmpty(); }
    public Optional<E> getRandom(RandomSource random) { return WeightedRandom.getRandomItem(random, items, totalWeight); }
    public List<E> unwrap() { return items; }

    @Override public boolean equals(Object o) { return o instanceof WeightedRandomList<?> l && items.equals(l.items); }
    @Override public int hashCode() { return items.hashCode(); }
}
