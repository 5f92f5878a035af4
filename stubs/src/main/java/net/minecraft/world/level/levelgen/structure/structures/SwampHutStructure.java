// Host stand-in, not the real SwampHutStructure: vanilla's witch hut, an entry the mod's data names.
package net.minecraft.world.level.levelgen.structure.structures;

import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** The witch hut of the swamps. Terrain is not generated, and vanilla's hut piece is not in the stand-in: it never starts. */
public class SwampHutStructure extends Structure {
    public static final MapCodec<SwampHutStructure> CODEC = simpleCodec(SwampHutStructure::new);

    public SwampHutStructure(StructureSettings settings) { super(settings); }

    @Override protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) { return Optional.empty(); }

    @Override public StructureType<?> type() { return StructureType.SWAMP_HUT; }
}
