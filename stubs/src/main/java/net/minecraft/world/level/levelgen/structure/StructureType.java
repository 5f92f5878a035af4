// Host stand-in, not the real StructureType: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

public interface StructureType<S extends Structure> {
}
