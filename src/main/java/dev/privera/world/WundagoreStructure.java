package dev.privera.world;

import com.mojang.serialization.MapCodec;

import dev.privera.config.PriveraConfig;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * The Wundagore ruin as a structure: one {@link WundagorePiece} centred on the chunk, with its
 * court on the terrain. Only high peaks take it (at least {@link #minHeight()}); the dungeon goes
 * down into the mountain.
 */
public class WundagoreStructure extends Structure {
    public static final MapCodec<WundagoreStructure> CODEC = simpleCodec(WundagoreStructure::new);

    public WundagoreStructure(StructureSettings settings) {
        super(settings);
    }

    /** The lowest terrain height the ruin is built on. */
    public static int minHeight() {
        return PriveraConfig.WUNDAGORE_MIN_HEIGHT.v();
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        int cx = chunk.getMiddleBlockX();
        int cz = chunk.getMiddleBlockZ();
        int y = context.chunkGenerator().getFirstOccupiedHeight(cx, cz, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        if (y < minHeight()) return Optional.empty();
        // The piece's origin is its minimum corner, one block above the court floor, which lies on
        // the terrain at the centre.
        BlockPos origin = new BlockPos(cx - WundagorePiece.HALF_X, y + 1, cz - WundagorePiece.HALF_Z);
        return Optional.of(new GenerationStub(new BlockPos(cx, y, cz),
                builder -> builder.addPiece(new WundagorePiece(origin))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.WUNDAGORE.get();
    }
}
