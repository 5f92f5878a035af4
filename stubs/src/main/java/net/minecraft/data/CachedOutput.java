// Host stand-in, not the real CachedOutput: only what the mod calls, written from its calls.
package net.minecraft.data;

public interface CachedOutput {
}
