// Host stand-in, not the real MultiNoiseBiomeSourceParameterLists: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public class MultiNoiseBiomeSourceParameterLists {
}
