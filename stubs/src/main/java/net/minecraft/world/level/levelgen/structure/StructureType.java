// Host stand-in, not the real StructureType: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

/** A kind of structure, registered in the structure type registry with the codec of its structures. */
@FunctionalInterface
public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
