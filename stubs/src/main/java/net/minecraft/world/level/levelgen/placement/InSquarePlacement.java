// Host stand-in, not the real InSquarePlacement: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Moves the position to a random column of its chunk square. */
public class InSquarePlacement extends PlacementModifier {
    private static final InSquarePlacement INSTANCE = new InSquarePlacement();
    public static final MapCodec<InSquarePlacement> CODEC = MapCodec.unit(() -> INSTANCE);

    public static InSquarePlacement spread() { return INSTANCE; }

    @Override protected MapCodec<? extends PlacementModifier> codec() { return CODEC; }

    @Override public Stream<BlockPos> getPositions(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        return Stream.of(new BlockPos(random.nextInt(16) + pos.getX(), pos.getY(), random.nextInt(16) + pos.getZ()));
    }
}
