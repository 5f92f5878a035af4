// Host stand-in, not the real RandomSource: only what the mod calls, written from its calls.
package net.minecraft.util;

public interface RandomSource {
    int nextInt(int bound);
}
