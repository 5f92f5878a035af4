// Host stand-in, not the real MultiNoiseBiomeSource: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public class MultiNoiseBiomeSource extends BiomeSource {
}
