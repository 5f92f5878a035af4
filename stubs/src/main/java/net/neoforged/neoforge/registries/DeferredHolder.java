// Host stand-in, not the real DeferredHolder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A key in a code registry whose value is looked up (and cached) once it has been registered. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder.Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    private Holder.Reference<R> holder() {
        if (holder == null) {
            Registry<R> registry = BuiltInRegistries.registry(ResourceKey.createRegistryKey(key.registry()));
            if (registry == null) throw new IllegalStateException("Registry not present for " + key);
            holder = registry.getHolder(key).orElse(null);
        }
        return holder;
    }

    @Override public R value() {
        Holder.Reference<R> h = holder();
        if (h == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return h.value();
    }

    @SuppressWarnings("unchecked")
    @Override public T get() { return (T) value(); }

    public ResourceLocation getId() { return key.location(); }

    @Override public boolean isBound() {
        // Here isBound goes through holder(), so it throws IllegalStateException when the registry
        // is absent, unlike NeoForge's DeferredHolder, which returns false in that case.
        Holder.Reference<R> h = holder();
        return h != null && h.isBound();
    }

    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override public Stream<TagKey<R>> tags() { return isBound() ? holder().tags() : Stream.of(); }

    @Override public Kind kind() { return Kind.REFERENCE; }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof Holder<?> h && h.kind() == Kind.REFERENCE && h.unwrapKey().map(k -> k == key).orElse(false);
    }

    @Override public int hashCode() { return key.hashCode(); }

    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
