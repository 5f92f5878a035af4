// Host stand-in, not the real SwampHutStructure: vanilla's witch hut, an entry the mod's data names.
package net.minecraft.world.level.levelgen.structure.structures;

import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** The witch hut of the swamps: one hut piece at the chunk's corner, on the ground there. */
public class SwampHutStructure extends Structure {
    public static final MapCodec<SwampHutStructure> CODEC = simpleCodec(SwampHutStructure::new);

    public SwampHutStructure(StructureSettings settings) { super(settings); }

    @Override protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int x = context.chunkPos().getMinBlockX(), z = context.chunkPos().getMinBlockZ();
        int y = context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState()) + 1;
        return Optional.of(new GenerationStub(new BlockPos(x, y, z), builder -> builder.addPiece(new SwampHutPiece(context.random(), x, y, z))));
    }

    @Override public StructureType<?> type() { return StructureType.SWAMP_HUT; }
}
