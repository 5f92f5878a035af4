// Host stand-in, not the real RegistryCodecs: sets of registry entries in datapack files.
package net.minecraft.resources;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.tags.TagKey;

public class RegistryCodecs {
    /**
     * A set of entries of one registry: "#ns:tag" for a tag, "ns:id" for one entry, or a list of ids.
     * Tags are found in the registries the ops carry (or the built-in ones).
     */
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) {
        Codec<Holder<E>> holder = RegistryFixedCodec.create(registryKey);
        Codec<List<Holder<E>>> list = Codec.either(holder.listOf(), holder)
                .xmap(e -> e.map(l -> l, List::of), l -> l.size() == 1 ? Either.right(l.get(0)) : Either.left(l));
        Codec<HolderSet<E>> direct = list.xmap(HolderSet::direct, s -> s.stream().toList());
        Codec<HolderSet<E>> tag = new Codec<>() {
            @Override public <T> DataResult<T> encode(HolderSet<E> input, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
                return input.unwrapKey().map(k -> Codec.STRING.encode("#" + k.location(), ops, prefix))
                        .orElseGet(() -> DataResult.error(() -> "Not a tag: " + input));
            }

            @Override public <T> DataResult<com.mojang.datafixers.util.Pair<HolderSet<E>, T>> decode(
                    com.mojang.serialization.DynamicOps<T> ops, T input) {
                return Codec.STRING.decode(ops, input).flatMap(p -> {
                    String s = p.getFirst();
                    if (!s.startsWith("#")) return DataResult.error(() -> "Not a tag id: " + s);
                    TagKey<E> key = TagKey.create(registryKey, ResourceLocation.parse(s.substring(1)));
                    // Tags are looked up through RegistryFixedCodec.getter, which in this stub
                    // falls back to the built-in registries. The game's tag codec needs
                    // RegistryOps that hold the registry, so a "#tag" can decode here with plain
                    // ops but not in the game.
                    return RegistryFixedCodec.getter(ops, registryKey)
                            .flatMap(g -> g.get(key))
                            .<DataResult<com.mojang.datafixers.util.Pair<HolderSet<E>, T>>>map(set -> DataResult.success(
                                    com.mojang.datafixers.util.Pair.of(set, p.getSecond())))
                            .orElseGet(() -> DataResult.error(() -> "Missing tag: " + key));
                });
            }
        };
        return Codec.either(tag, direct).xmap(e -> e.map(s -> s, s -> s),
                s -> s.unwrapKey().isPresent() ? Either.left(s) : Either.right(s));
    }
}
