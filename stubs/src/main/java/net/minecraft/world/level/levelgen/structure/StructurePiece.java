// Host stand-in, not the real StructurePiece: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

public abstract class StructurePiece {
}
