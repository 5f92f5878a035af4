// Host stand-in, not the real BiomeFilter: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Keeps the position when the biome there carries the feature; the stand-in's biomes carry no feature lists, so every biome passes. */
public class BiomeFilter extends PlacementModifier {
    private static final BiomeFilter INSTANCE = new BiomeFilter();
    public static final MapCodec<BiomeFilter> CODEC = MapCodec.unit(() -> INSTANCE);

    public static BiomeFilter biome() { return INSTANCE; }

    @Override protected MapCodec<? extends PlacementModifier> codec() { return CODEC; }

    @Override public Stream<BlockPos> getPositions(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) { return Stream.of(pos); }
}
