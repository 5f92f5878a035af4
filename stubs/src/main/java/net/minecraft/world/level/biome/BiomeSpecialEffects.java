// Host stand-in, not the real BiomeSpecialEffects: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public class BiomeSpecialEffects {
    public static class Builder {
    }
}
