// Host stand-in, not the real WritableRegistry: only what the mod calls, written from its calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    /** The holder for a key, created unbound if nothing is registered under it yet. */
    Holder.Reference<T> getOrCreateHolderOrThrow(ResourceKey<T> key);

    /** NeoForge: lookups of {@code from} resolve to {@code to}. */
    void addAlias(ResourceLocation from, ResourceLocation to);
}
