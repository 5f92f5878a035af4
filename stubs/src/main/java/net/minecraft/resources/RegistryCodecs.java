// Host stand-in, not the real RegistryCodecs: only what the mod calls, written from its calls.
package net.minecraft.resources;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.tags.TagKey;

public class RegistryCodecs {
    /** A set of entries of one registry: "#namespace:tag", one id, or a list of ids. */
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) {
        Codec<Holder<E>> holder = RegistryFileCodec.create(registryKey, Codec.unit(() -> { throw new IllegalStateException("inline entries of " + registryKey.location()); }));
        Codec<List<Holder<E>>> list = Codec.either(holder.listOf(), holder).xmap(e -> e.map(l -> l, List::of), Either::left);
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(HolderSet<E> set, DynamicOps<T> ops, T prefix) {
                if (set.unwrapKey().isPresent()) return Codec.STRING.encode("#" + set.unwrapKey().get().location(), ops, prefix);
                return list.encode(set.stream().toList(), ops, prefix);
            }

            @Override public <T> DataResult<Pair<HolderSet<E>, T>> decode(DynamicOps<T> ops, T input) {
                var s = ops.getStringValue(input).result();
                if (s.isPresent() && s.get().startsWith("#")) {
                    if (!(ops instanceof RegistryOps<T> r)) return DataResult.error(() -> "Can't read tags without registries");
                    TagKey<E> tag = TagKey.create(registryKey, ResourceLocation.parse(s.get().substring(1)));
                    return r.registries().lookup(registryKey).flatMap(l -> l.get(tag))
                            .<DataResult<Pair<HolderSet<E>, T>>>map(named -> DataResult.success(Pair.of(named, input)))
                            .orElseGet(() -> DataResult.error(() -> "Missing tag " + tag.location()));
                }
                return list.decode(ops, input).map(p -> p.mapFirst(HolderSet::direct));
            }
        };
    }
}
