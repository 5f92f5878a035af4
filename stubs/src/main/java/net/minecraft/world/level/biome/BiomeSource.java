// Host stand-in, not the real BiomeSource: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** Which biome is where, by quarter-block (quart) coordinates. */
public abstract class BiomeSource {
    private static final Map<ResourceLocation, MapCodec<? extends BiomeSource>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("fixed"), FixedBiomeSource.CODEC,
            ResourceLocation.withDefaultNamespace("multi_noise"), MultiNoiseBiomeSource.CODEC);
    public static final Codec<BiomeSource> CODEC = ResourceLocation.CODEC.dispatch(
            s -> TYPES.entrySet().stream().filter(e -> e.getValue() == s.codec()).findFirst().orElseThrow().getKey(), TYPES::get);

    protected abstract MapCodec<? extends BiomeSource> codec();

    public abstract Set<Holder<Biome>> possibleBiomes();

    public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);

    /**
     * The nearest (or a random) position within the radius, on a grid of the step, whose biome passes the
     * filter, with that biome; null when none does.
     */
    public Pair<BlockPos, Holder<Biome>> findBiomeHorizontal(int x, int y, int z, int radius, int step, Predicate<Holder<Biome>> filter,
            RandomSource random, boolean findClosest, Climate.Sampler sampler) {
        Pair<BlockPos, Holder<Biome>> found = null;
        int seen = 0;
        for (int r = 0; r <= radius; r += step) {
            for (int dz = -r; dz <= r; dz += step) {
                for (int dx = -r; dx <= r; dx += step) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    Holder<Biome> biome = getNoiseBiome((x + dx) >> 2, y >> 2, (z + dz) >> 2, sampler);
                    if (!filter.test(biome)) continue;
                    if (found == null || random.nextInt(++seen) == 0) {
                        found = Pair.of(new BlockPos(x + dx, y, z + dz), biome);
                        if (findClosest) return found;
                    }
                }
            }
        }
        return found;
    }
}
