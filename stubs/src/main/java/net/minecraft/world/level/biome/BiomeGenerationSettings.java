// Host stand-in, not the real BiomeGenerationSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public class BiomeGenerationSettings {
    public static class PlainBuilder {
    }
}
