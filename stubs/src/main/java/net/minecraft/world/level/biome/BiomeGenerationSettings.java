// Host stand-in, not the real BiomeGenerationSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryCodecs;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** The features a biome places, one list per generation step; features are not generated, the lists are kept. */
public class BiomeGenerationSettings {
    public static final MapCodec<BiomeGenerationSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            RegistryCodecs.homogeneousList(Registries.PLACED_FEATURE).listOf().fieldOf("features").forGetter(s -> s.features)
    ).apply(i, BiomeGenerationSettings::new));

    private final List<HolderSet<PlacedFeature>> features;

    BiomeGenerationSettings(List<HolderSet<PlacedFeature>> features) { this.features = features; }

    /** Settings built from the features added to it (the mod adds none). */
    public static class PlainBuilder {
        public BiomeGenerationSettings build() { return new BiomeGenerationSettings(List.of()); }
    }
}
