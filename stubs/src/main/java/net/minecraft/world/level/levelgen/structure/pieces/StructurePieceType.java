// Host stand-in, not the real StructurePieceType: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure.pieces;

public interface StructurePieceType {
}
