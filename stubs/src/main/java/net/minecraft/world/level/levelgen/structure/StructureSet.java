// Host stand-in, not the real StructureSet: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

public record StructureSet() {
}
