// Host stand-in, not the real BiomeModifier: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * A change to biomes, a data pack entry (data/&lt;ns&gt;/neoforge/biome_modifier), saved as {"type": serializer id, ...}.
 * Terrain is not generated, so nothing applies them to biomes.
 */
public interface BiomeModifier {
    Codec<BiomeModifier> DIRECT_CODEC = Codec.lazyInitialized(() -> NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.byNameCodec()
            .dispatch(BiomeModifier::codec, Function.identity()));

    MapCodec<? extends BiomeModifier> codec();
}
