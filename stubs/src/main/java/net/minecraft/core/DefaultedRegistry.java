// Host stand-in, not the real DefaultedRegistry: only what the mod calls, written from its calls.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
