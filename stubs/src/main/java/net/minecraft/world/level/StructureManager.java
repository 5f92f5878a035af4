// Host stand-in, not the real StructureManager: only what the mod calls, written from its calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Finds the structures placed in a level, by the starts and references its chunks keep. */
public class StructureManager {
    private final Level level;

    public StructureManager(Level level) { this.level = level; }

    /** The start of the structure with a piece whose box holds the position; the invalid start when none does. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        return getStructureWithPieceAt(pos, net.minecraft.core.HolderSet.direct(level.registryAccess().registryOrThrow(Registries.STRUCTURE).wrapAsHolder(structure)));
    }

    /** The start of one of the structures with a piece whose box holds the position; the invalid start when none does. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, HolderSet<Structure> structures) {
        var registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        LevelChunk chunk = level.getChunkAt(pos);
        for (var ref : chunk.getAllReferences().entrySet()) {
            if (!structures.contains(registry.wrapAsHolder(ref.getKey()))) continue;
            for (long packed : ref.getValue()) {
                StructureStart start = level.getChunk(ChunkPos.getX(packed), ChunkPos.getZ(packed)).getStartForStructure(ref.getKey());
                if (start == null || !start.isValid() || !start.getBoundingBox().isInside(pos)) continue;
                for (StructurePiece piece : start.getPieces()) if (piece.getBoundingBox().isInside(pos)) return start;
            }
        }
        return StructureStart.INVALID_START;
    }
}
