// Host stand-in, not the real WritableRegistry: only what the mod calls, written from its calls.
package net.minecraft.core;

public interface WritableRegistry<T> extends Registry<T> {
}
