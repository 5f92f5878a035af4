// Host stand-in, not the real StructureType: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.structures.SwampHutStructure;

/** A kind of structure, registered in the structure type registry with the codec of its structures. */
@FunctionalInterface
public interface StructureType<S extends Structure> {
    StructureType<SwampHutStructure> SWAMP_HUT = Registry.register(BuiltInRegistries.STRUCTURE_TYPE, "swamp_hut", () -> SwampHutStructure.CODEC);

    MapCodec<S> codec();
}
