// Host stand-in, not the real RegistryFixedCodec: a registry entry's holder, saved as its id.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** Decoding finds the entry in the registries the ops carry (RegistryOps), or else among the built-in registries. */
public final class RegistryFixedCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;

    private RegistryFixedCodec(ResourceKey<? extends Registry<E>> registryKey) { this.registryKey = registryKey; }

    public static <E> RegistryFixedCodec<E> create(ResourceKey<? extends Registry<E>> registryKey) {
        return new RegistryFixedCodec<>(registryKey);
    }

    /** The registry's entries as the ops see them (the stand-in's helper, also used by RegistryCodecs). */
    @SuppressWarnings("unchecked")
    public static <E> Optional<? extends HolderGetter<E>> getter(DynamicOps<?> ops, ResourceKey<? extends Registry<E>> key) {
        if (ops instanceof RegistryOps<?> r) {
            Optional<? extends HolderGetter<E>> found = r.registries().lookup(key);
            if (found.isPresent()) return found;
        }
        // With no registry-carrying ops, or ops that lack this registry, this stub searches the
        // built-in registries. The game's RegistryFixedCodec fails to decode in both cases, so a
        // decode that errors in the game can succeed here.
        return Optional.ofNullable((Registry<E>) BuiltInRegistries.REGISTRY.get(key.location())).map(Registry::asLookup);
    }

    @Override public <T> DataResult<T> encode(Holder<E> input, DynamicOps<T> ops, T prefix) {
        return input.unwrapKey().map(k -> ResourceLocation.CODEC.encode(k.location(), ops, prefix))
                .orElseGet(() -> DataResult.error(() -> "Elements from registry " + registryKey + " can't be serialized to a value"));
    }

    @Override public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        return ResourceLocation.CODEC.decode(ops, input).flatMap(p -> {
            Optional<? extends HolderGetter<E>> getter = getter(ops, registryKey);
            if (getter.isEmpty()) return DataResult.error(() -> "Can't find registry " + registryKey);
            ResourceKey<E> key = ResourceKey.create(registryKey, p.getFirst());
            return getter.get().get(key).<DataResult<Pair<Holder<E>, T>>>map(h -> DataResult.success(Pair.of(h, p.getSecond())))
                    .orElseGet(() -> DataResult.error(() -> "Failed to get element " + key));
        });
    }

    @Override public String toString() { return "RegistryFixedCodec[" + registryKey + "]"; }
}
