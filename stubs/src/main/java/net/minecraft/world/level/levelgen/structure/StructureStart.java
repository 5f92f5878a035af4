// Host stand-in, not the real StructureStart: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

public final class StructureStart {
}
