// Host stand-in, not the real BiomeSource: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public abstract class BiomeSource {
}
