// Host stand-in, not the real SwampHutPiece: the witch hut's one piece, a plain plank hut on stilts.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** A 7 x 7 x 9 hut (as vanilla's) facing a random side, its floor a block above the ground it stands on. */
public class SwampHutPiece extends StructurePiece {
    public SwampHutPiece(RandomSource random, int x, int y, int z) {
        this(Direction.from2DDataValue(random.nextInt(4)), x, y, z);
    }

    private SwampHutPiece(Direction facing, int x, int y, int z) {
        super(StructurePieceType.SWAMPLAND_HUT, 0, facing.getAxis() == Direction.Axis.Z
                ? new BoundingBox(x, y, z, x + 6, y + 6, z + 8) : new BoundingBox(x, y, z, x + 8, y + 6, z + 6));
        setOrientation(facing);
    }

    public SwampHutPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(StructurePieceType.SWAMPLAND_HUT, tag);
    }

    @Override protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    /** Oak log stilts, a spruce plank room with a doorway, and a cauldron inside. */
    @Override public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
            BoundingBox box, ChunkPos chunk, BlockPos pivot) {
        BlockState planks = Blocks.SPRUCE_PLANKS.defaultBlockState();
        for (int[] c : new int[][] {{1, 1}, {5, 1}, {1, 7}, {5, 7}}) placeBlock(level, Blocks.OAK_LOG.defaultBlockState(), c[0], 0, c[1], box);
        generateBox(level, box, 1, 1, 1, 5, 5, 7, planks, Blocks.AIR.defaultBlockState(), false);
        placeBlock(level, Blocks.AIR.defaultBlockState(), 3, 2, 1, box);
        placeBlock(level, Blocks.AIR.defaultBlockState(), 3, 3, 1, box);
        placeBlock(level, Blocks.CAULDRON.defaultBlockState(), 4, 2, 6, box);
    }
}
