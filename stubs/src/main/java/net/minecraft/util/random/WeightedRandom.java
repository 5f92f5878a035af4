// Host stand-in, not the real WeightedRandom: only what the mod calls, written from its calls.
package net.minecraft.util.random;

public class WeightedRandom {
}
