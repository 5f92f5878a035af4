// Host stand-in, not the real StructurePieceSerializationContext: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure.pieces;

public record StructurePieceSerializationContext() {
}
