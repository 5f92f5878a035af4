// Host stand-in, not the real Structures: the vanilla structures the mod's data names.
package net.minecraft.data.worldgen;

import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.structures.SwampHutStructure;

public final class Structures {
    private Structures() {
    }

    public static void bootstrap(BootstrapContext<Structure> context) {
        // Registers only the swamp hut, without vanilla's witch and cat spawn overrides; vanilla
        // registers every built-in structure.
        context.register(BuiltinStructures.SWAMP_HUT, new SwampHutStructure(new Structure.StructureSettings(
                context.lookup(Registries.BIOME).getOrThrow(TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("has_structure/swamp_hut"))),
                Map.of(), GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.NONE)));
    }
}
