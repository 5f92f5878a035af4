// Host stand-in, not the real ChunkGenerator: only what the mod calls, written from its calls.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.datafixers.util.Pair;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * A level's generator: its biomes and the column of blocks it would lay at each x, z. Terrain is not generated
 * into levels (they are flat and empty); the columns answer the height and surface questions structures ask.
 */
public abstract class ChunkGenerator {
    private static final Map<ResourceLocation, MapCodec<? extends ChunkGenerator>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("flat"), FlatLevelSource.CODEC,
            ResourceLocation.withDefaultNamespace("noise"), NoiseBasedChunkGenerator.CODEC);
    public static final Codec<ChunkGenerator> CODEC = ResourceLocation.CODEC.dispatch(
            g -> TYPES.entrySet().stream().filter(e -> e.getValue() == g.codec()).findFirst().orElseThrow().getKey(), TYPES::get);
    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }

    protected abstract MapCodec<? extends ChunkGenerator> codec();

    public BiomeSource getBiomeSource() { return biomeSource; }

    public abstract int getSeaLevel();

    /** The block the generator lays at height y of any column. */
    protected abstract BlockState blockAt(int y, LevelHeightAccessor level);

    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        BlockState[] column = new BlockState[level.getHeight()];
        for (int i = 0; i < column.length; i++) column[i] = blockAt(level.getMinBuildHeight() + i, level);
        return new NoiseColumn(level.getMinBuildHeight(), column);
    }

    /** The height above the top block of the column that the heightmap counts. */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        for (int y = level.getMaxBuildHeight() - 1; y >= level.getMinBuildHeight(); y--) {
            if (type.isOpaque().test(blockAt(y, level))) return y + 1;
        }
        return level.getMinBuildHeight();
    }

    /**
     * The nearest start of one of the structures within the radius (in chunks), by the placements of the
     * structure sets that hold them and the biome the generator has at each candidate chunk.
     */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures, BlockPos from, int radius, boolean skipKnown) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestSq = Double.MAX_VALUE;
        long seed = level.getSeed();
        var sets = level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET);
        int cx = from.getX() >> 4, cz = from.getZ() >> 4;
        for (StructureSet set : sets) {
            if (!(set.placement() instanceof RandomSpreadStructurePlacement spread)) continue;
            for (StructureSet.StructureSelectionEntry entry : set.structures()) {
                if (!structures.contains(entry.structure())) continue;
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        if (!spread.isPlacementChunk(seed, cx + dx, cz + dz)) continue;
                        BlockPos at = new BlockPos(((cx + dx) << 4) + 8, from.getY(), ((cz + dz) << 4) + 8);
                        Holder<Biome> biome = biomeSource.getNoiseBiome(at.getX() >> 2, at.getY() >> 2, at.getZ() >> 2, new Climate.Sampler(seed));
                        if (!entry.structure().value().biomes().contains(biome)) continue;
                        double d = at.distSqr(from);
                        if (d < bestSq) { bestSq = d; best = Pair.of(at, entry.structure()); }
                    }
                }
            }
        }
        return best;
    }

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random) - 1;
    }
}
