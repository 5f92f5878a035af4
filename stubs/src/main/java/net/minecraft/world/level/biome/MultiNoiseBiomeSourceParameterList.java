// Host stand-in, not the real MultiNoiseBiomeSourceParameterList: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public class MultiNoiseBiomeSourceParameterList {
}
