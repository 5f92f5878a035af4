// Host stand-in, not the real FlatLevelSource: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

public class FlatLevelSource extends net.minecraft.world.level.chunk.ChunkGenerator {
}
