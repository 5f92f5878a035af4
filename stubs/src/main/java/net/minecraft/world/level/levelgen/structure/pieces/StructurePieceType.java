// Host stand-in, not the real StructurePieceType: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.structures.SwampHutPiece;

/** Loads a saved piece of its kind; registered in the structure piece registry. */
@FunctionalInterface
public interface StructurePieceType {
    StructurePieceType SWAMPLAND_HUT = Registry.register(BuiltInRegistries.STRUCTURE_PIECE, "tesh", SwampHutPiece::new);

    StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag);
}
