// Host stand-in, not the real WeightedRandomList: only what the mod calls, written from its calls.
package net.minecraft.util.random;

public class WeightedRandomList<E extends WeightedEntry> {
}
