// Host stand-in, not the real RegistrySetBuilder: runs registry bootstraps (data pack entries written in code)
// into new registries, on top of an existing RegistryAccess.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class RegistrySetBuilder {
    private final List<Entry<?>> entries = new ArrayList<>();

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private record Entry<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
    }

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.add(new Entry<>(key, bootstrap));
        return this;
    }

    public List<ResourceKey<? extends Registry<?>>> getEntryKeys() {
        return entries.stream().<ResourceKey<? extends Registry<?>>>map(Entry::key).toList();
    }

    /** The base's registries, with the builder's registries (the base's entries plus the bootstrapped ones) in their place. */
    public HolderLookup.Provider build(RegistryAccess base) {
        Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> built = new LinkedHashMap<>();
        for (Entry<?> e : entries) built.computeIfAbsent(e.key(), k -> copy(base, e));
        for (Entry<?> e : entries) run(e, built, base);
        for (MappedRegistry<?> registry : built.values()) {
            if (!registry.unboundKeys().isEmpty())
                throw new IllegalStateException("Unbound values in registry " + registry.key().location() + ": " + registry.unboundKeys());
        }
        List<Registry<?>> all = new ArrayList<>(built.values());
        base.registries().forEach(r -> all.add(r.value()));
        return new RegistryAccess.ImmutableRegistryAccess(all);
    }

    private static <T> MappedRegistry<T> copy(RegistryAccess base, Entry<T> entry) {
        MappedRegistry<T> registry = new MappedRegistry<>(entry.key());
        base.registry(entry.key()).ifPresent(r -> r.holders().forEach(h -> registry.register(h.key(), h.value())));
        return registry;
    }

    @SuppressWarnings("unchecked")
    private static <T> void run(Entry<T> entry, Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> built, RegistryAccess base) {
        MappedRegistry<T> registry = (MappedRegistry<T>) built.get(entry.key());
        entry.bootstrap().run(new BootstrapContext<>() {
            @Override public Holder.Reference<T> register(ResourceKey<T> key, T value) {
                return registry.register(key, value);
            }

            @Override public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> key) {
                MappedRegistry<S> target = (MappedRegistry<S>) built.get(key);
                if (target == null) {
                    // as vanilla's tag-adding lookup: a tag of a base registry not bound yet is created (empty until bound)
                    HolderLookup.RegistryLookup<S> lookup = base.lookupOrThrow(key);
                    Registry<S> registry = base.registryOrThrow(key);
                    return new HolderGetter<>() {
                        @Override public Optional<Holder.Reference<S>> get(ResourceKey<S> k) { return lookup.get(k); }
                        @Override public Optional<HolderSet.Named<S>> get(TagKey<S> tag) { return Optional.of(registry.getOrCreateTag(tag)); }
                    };
                }
                return new HolderGetter<>() {
                    @Override public Optional<Holder.Reference<S>> get(ResourceKey<S> k) { return Optional.of(target.getOrCreateHolderOrThrow(k)); }
                    @Override public Optional<HolderSet.Named<S>> get(TagKey<S> tag) { return Optional.of(target.getOrCreateTag(tag)); }
                };
            }
        });
    }
}
