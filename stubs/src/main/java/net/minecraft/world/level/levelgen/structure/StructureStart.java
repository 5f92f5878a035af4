// Host stand-in, not the real StructureStart: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

public final class StructureStart {
    // Minimal members the items part calls (the world helper owns StructureStart).
    public static final StructureStart INVALID_START = new StructureStart();

    public boolean isValid() { return this != INVALID_START; }
}
