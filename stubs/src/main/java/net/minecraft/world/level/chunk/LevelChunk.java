// Host stand-in, not the real LevelChunk: only what the mod calls, written from its calls.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** A 16x16 column of a level: the level keeps the blocks; the chunk keeps its attachments and structure starts. */
public class LevelChunk extends net.neoforged.neoforge.attachment.AttachmentHolder {
    private final Level level;
    private final ChunkPos pos;
    private final Map<Structure, StructureStart> starts = new HashMap<>();
    private final Map<Structure, LongSet> references = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }

    public ChunkPos getPos() { return pos; }

    /** The block entities standing in this chunk, by position. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntitiesInChunk(pos)) out.put(be.getBlockPos(), be);
        return out;
    }

    public StructureStart getStartForStructure(Structure structure) { return starts.get(structure); }

    public void setStartForStructure(Structure structure, StructureStart start) { starts.put(structure, start); }

    public void addReferenceForStructure(Structure structure, long chunk) {
        references.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(chunk);
    }

    /** The chunks (packed) holding the starts of the structures that reach into this chunk. */
    public Map<Structure, LongSet> getAllReferences() { return references; }
}
