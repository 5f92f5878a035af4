// Host stand-in, not the real PlacementModifier: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** One step of a placed feature: turns each position into the positions to go on with. */
public abstract class PlacementModifier {
    private static final Map<ResourceLocation, MapCodec<? extends PlacementModifier>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("rarity_filter"), RarityFilter.CODEC,
            ResourceLocation.withDefaultNamespace("in_square"), InSquarePlacement.CODEC,
            ResourceLocation.withDefaultNamespace("heightmap"), HeightmapPlacement.CODEC,
            ResourceLocation.withDefaultNamespace("biome"), BiomeFilter.CODEC,
            ResourceLocation.withDefaultNamespace("block_predicate_filter"), BlockPredicateFilter.CODEC);
    public static final Codec<PlacementModifier> CODEC = ResourceLocation.CODEC.dispatch(
            m -> TYPES.entrySet().stream().filter(e -> e.getValue() == m.codec()).findFirst().orElseThrow().getKey(), TYPES::get);

    protected abstract MapCodec<? extends PlacementModifier> codec();

    public abstract Stream<BlockPos> getPositions(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos);
}
