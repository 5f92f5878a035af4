// Host stand-in, not the real HeightmapPlacement: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

/** Moves the position to the top of its column by the heightmap. */
public class HeightmapPlacement extends PlacementModifier {
    public static final MapCodec<HeightmapPlacement> CODEC = Heightmap.Types.CODEC.fieldOf("heightmap").xmap(HeightmapPlacement::new, p -> p.heightmap);
    private final Heightmap.Types heightmap;

    private HeightmapPlacement(Heightmap.Types heightmap) { this.heightmap = heightmap; }

    public static HeightmapPlacement onHeightmap(Heightmap.Types heightmap) { return new HeightmapPlacement(heightmap); }

    @Override protected MapCodec<? extends PlacementModifier> codec() { return CODEC; }

    @Override public Stream<BlockPos> getPositions(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        int y = level.getHeight(heightmap, pos.getX(), pos.getZ());
        return y > level.getMinBuildHeight() ? Stream.of(new BlockPos(pos.getX(), y, pos.getZ())) : Stream.empty();
    }
}
