// Host stand-in, not the real WeightedEntry: only what the mod calls, written from its calls.
package net.minecraft.util.random;

public interface WeightedEntry {
    Weight getWeight();

    static <T> Wrapper<T> wrap(T data, int weight) { return new Wrapper<>(data, Weight.of(weight)); }

    /** An entry that holds its own weight. */
    class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        public IntrusiveBase(int weight) { this.weight = Weight.of(weight); }
        public IntrusiveBase(Weight weight) { this.weight = weight; }

        @Override public Weight getWeight() { return weight; }
    }

    record Wrapper<T>(T data, Weight weight) implements WeightedEntry {
        @Override public Weight getWeight() { return weight; }
    }
}
