// Host stand-in, not the real FixedBiomeSource: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;
import java.util.Set;
import net.minecraft.core.Holder;

/** One biome everywhere. */
public class FixedBiomeSource extends BiomeSource {
    public static final MapCodec<FixedBiomeSource> CODEC = Biome.CODEC.fieldOf("biome").xmap(FixedBiomeSource::new, s -> s.biome);
    private final Holder<Biome> biome;

    public FixedBiomeSource(Holder<Biome> biome) { this.biome = biome; }

    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }

    @Override public Set<Holder<Biome>> possibleBiomes() { return Set.of(biome); }

    @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) { return biome; }
}
