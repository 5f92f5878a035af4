// Host stand-in, not the real ChunkGeneratorStructureState: only what the mod calls, written from its calls.
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
}
