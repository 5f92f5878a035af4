// Host stand-in, not the real BiomeModifiers: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.world;

public final class BiomeModifiers {
    public static record AddFeaturesBiomeModifier() implements BiomeModifier {
    }
    public static record AddSpawnsBiomeModifier() implements BiomeModifier {
    }
}
