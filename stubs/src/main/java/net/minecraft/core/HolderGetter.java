// Host stand-in, not the real HolderGetter: only what the mod calls, written from its calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    Optional<HolderSet.Named<T>> get(TagKey<T> tag);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    default HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
        return get(tag).orElseThrow(() -> new IllegalStateException("Missing tag " + tag));
    }

    /** Looks up the getters of several registries. */
    interface Provider {
        <T> Optional<? extends HolderGetter<T>> lookup(ResourceKey<? extends net.minecraft.core.Registry<? extends T>> key);

        default <T> Optional<Holder.Reference<T>> get(ResourceKey<? extends net.minecraft.core.Registry<? extends T>> registry,
                                                     ResourceKey<T> key) {
            return this.<T>lookup(registry).flatMap(getter -> getter.get(key));
        }
    }
}
