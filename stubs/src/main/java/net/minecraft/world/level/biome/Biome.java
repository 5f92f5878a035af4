// Host stand-in, not the real Biome: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public final class Biome {
    public static class BiomeBuilder {
    }
}
