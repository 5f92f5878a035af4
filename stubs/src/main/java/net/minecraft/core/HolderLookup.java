// Host stand-in, not the real HolderLookup: only what the mod calls, written from its calls.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    public interface Provider {
    }
    public interface RegistryLookup<T> extends HolderLookup<T> {
    }
}
