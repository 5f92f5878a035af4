// Host stand-in, not the real StructureStart: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

/** A generated structure: its pieces and the box around them; written into the world chunk box by chunk box. */
public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));
    private final PiecesContainer pieces;
    private BoundingBox box;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
        this.pieces = pieces;
    }

    public boolean isValid() { return !pieces.isEmpty(); }

    public List<StructurePiece> getPieces() { return pieces.pieces(); }

    public BoundingBox getBoundingBox() {
        if (box == null) box = pieces.calculateBoundingBox();
        return box;
    }

    /** Each piece that meets the box writes its part inside the box. */
    public void placeInChunk(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk) {
        if (pieces.isEmpty()) return;
        BlockPos pivot = pieces.pieces().get(0).getBoundingBox().getCenter();
        for (StructurePiece piece : pieces.pieces()) {
            if (piece.getBoundingBox().intersects(box)) piece.postProcess(level, structures, generator, random, box, chunk, pivot);
        }
    }
}
