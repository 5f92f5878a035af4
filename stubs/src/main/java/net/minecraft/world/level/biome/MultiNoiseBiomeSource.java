// Host stand-in, not the real MultiNoiseBiomeSource: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

/**
 * A preset's biomes laid out without climate noise (not modelled): the world is cut into 256-block cells and
 * each cell takes one of the preset's biomes by a hash of the cell and the seed.
 */
public class MultiNoiseBiomeSource extends BiomeSource {
    public static final MapCodec<MultiNoiseBiomeSource> CODEC = RegistryFileCodec.create(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST,
            MultiNoiseBiomeSourceParameterList.DIRECT_CODEC).fieldOf("preset").xmap(MultiNoiseBiomeSource::new, s -> s.preset);
    private final Holder<MultiNoiseBiomeSourceParameterList> preset;

    private MultiNoiseBiomeSource(Holder<MultiNoiseBiomeSourceParameterList> preset) { this.preset = preset; }

    public static MultiNoiseBiomeSource createFromPreset(Holder<MultiNoiseBiomeSourceParameterList> preset) { return new MultiNoiseBiomeSource(preset); }

    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }

    @Override public Set<Holder<Biome>> possibleBiomes() { return new LinkedHashSet<>(preset.value().biomes()); }

    @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        var biomes = preset.value().biomes();
        long cell = (long) (x >> 6) * 341873128712L ^ (long) (z >> 6) * 132897987541L ^ sampler.seed();
        cell ^= cell >>> 29;
        return biomes.get((int) Math.floorMod(cell * 0x9E3779B97F4A7C15L >>> 17, (long) biomes.size()));
    }
}
