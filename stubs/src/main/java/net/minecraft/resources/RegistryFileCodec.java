// Host stand-in, not the real RegistryFileCodec: only what the mod calls, written from its calls.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

/**
 * A holder of a registry entry, written as its id when it has one (with registry-carrying ops) and read back
 * through the ops' registries; an inline value otherwise.
 */
public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;
    private final Codec<E> elementCodec;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
        this.registryKey = registryKey;
        this.elementCodec = elementCodec;
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
        return new RegistryFileCodec<>(registryKey, elementCodec);
    }

    @Override public <T> DataResult<T> encode(Holder<E> holder, DynamicOps<T> ops, T prefix) {
        if (holder.unwrapKey().isPresent()) return ResourceLocation.CODEC.encode(holder.unwrapKey().get().location(), ops, prefix);
        return elementCodec.encode(holder.value(), ops, prefix);
    }

    @Override public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        DataResult<Pair<ResourceLocation, T>> id = ResourceLocation.CODEC.decode(ops, input);
        if (id.result().isEmpty()) return elementCodec.decode(ops, input).map(p -> p.mapFirst(Holder::direct));
        if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error(() -> "Can't look up " + registryKey.location() + " entries without registries");
        ResourceKey<E> key = ResourceKey.create(registryKey, id.result().get().getFirst());
        return registryOps.registries().lookup(registryKey)
                .flatMap(l -> l.get(key))
                .<DataResult<Pair<Holder<E>, T>>>map(h -> DataResult.success(Pair.of(h, id.result().get().getSecond())))
                .orElseGet(() -> DataResult.error(() -> "Missing " + registryKey.location() + " entry " + key.location()));
    }
}
