// Host stand-in, not the real ChunkGeneratorStructureState: only what the mod calls, written from its calls.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** The structure sets a generator places: those whose structures can stand in one of its biomes. */
public class ChunkGeneratorStructureState {
    private final List<Holder<StructureSet>> sets;

    private ChunkGeneratorStructureState(List<Holder<StructureSet>> sets) {
        this.sets = sets;
    }

    /**
     * The random state and seed are ignored here. In Minecraft, the seed decides where
     * concentric-ring placements such as strongholds go.
     */
    public static ChunkGeneratorStructureState createForNormal(RandomState random, long seed, BiomeSource biomes, HolderLookup<StructureSet> structureSets) {
        Set<Holder<Biome>> possible = biomes.possibleBiomes();
        List<Holder<StructureSet>> sets = new ArrayList<>();
        structureSets.listElements().forEach(set -> {
            boolean anyBiome = set.value().structures().stream().anyMatch(e -> e.structure().value().biomes().stream().anyMatch(possible::contains));
            if (anyBiome) sets.add(set);
        });
        return new ChunkGeneratorStructureState(sets);
    }

    public List<StructurePlacement> getPlacementsForStructure(Holder<Structure> structure) {
        List<StructurePlacement> out = new ArrayList<>();
        for (Holder<StructureSet> set : sets) {
            if (set.value().structures().stream().anyMatch(e -> e.structure().value() == structure.value())) out.add(set.value().placement());
        }
        return out;
    }
}
