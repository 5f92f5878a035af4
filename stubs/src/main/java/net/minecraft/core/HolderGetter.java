// Host stand-in, not the real HolderGetter: only what the mod calls, written from its calls.
package net.minecraft.core;

public interface HolderGetter<T> {
}
