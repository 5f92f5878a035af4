// Host stand-in, not the real WeightedEntry: only what the mod calls, written from its calls.
package net.minecraft.util.random;

public interface WeightedEntry {
    public class Wrapper<T> implements WeightedEntry {
    }
}
