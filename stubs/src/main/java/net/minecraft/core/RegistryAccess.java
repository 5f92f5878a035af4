// Host stand-in, not the real RegistryAccess: only what the mod calls, written from its calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new ImmutableRegistryAccess(List.of());

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    Stream<RegistryEntry<?>> registries();

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    @Override
    default Stream<ResourceKey<? extends Registry<?>>> listRegistries() {
        return registries().map(RegistryEntry::key);
    }

    /** Every built-in (code) registry of BuiltInRegistries. */
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> root) {
        // Takes the root's registries once, here; vanilla looks each key up in the root on every
        // call, so registries added to the root later show up there but not here.
        return new ImmutableRegistryAccess(root.stream().<Registry<?>>map(r -> r).toList());
    }

    interface Frozen extends RegistryAccess {
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
    }

    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries = new LinkedHashMap<>();

        /** The first registry given for a key wins. */
        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
            // Vanilla throws on a duplicate key instead of keeping the first.
            for (Registry<?> r : registries) this.registries.putIfAbsent(r.key(), r);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) registries.get(key));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Stream<RegistryEntry<?>> registries() {
            return registries.values().stream().map(r -> new RegistryEntry(r.key(), r));
        }
    }
}
