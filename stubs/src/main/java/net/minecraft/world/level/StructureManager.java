// Host stand-in, not the real StructureManager: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public class StructureManager {
}
