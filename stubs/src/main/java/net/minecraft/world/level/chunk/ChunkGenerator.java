// Host stand-in, not the real ChunkGenerator: only what the mod calls, written from its calls.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
