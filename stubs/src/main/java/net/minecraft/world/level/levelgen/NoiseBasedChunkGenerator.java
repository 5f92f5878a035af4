// Host stand-in, not the real NoiseBasedChunkGenerator: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

public final class NoiseBasedChunkGenerator extends net.minecraft.world.level.chunk.ChunkGenerator {
}
