// Host stand-in, not the real BuiltinStructures: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface BuiltinStructures {
    ResourceKey<Structure> SWAMP_HUT = ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace("swamp_hut"));
}
