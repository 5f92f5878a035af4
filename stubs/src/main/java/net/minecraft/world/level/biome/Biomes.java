// Host stand-in, not the real Biomes: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public abstract class Biomes {
}
