// Host stand-in, not the real FeatureFlagRegistry: what FeatureFlags.REGISTRY answers.
package net.minecraft.world.flag;

public final class FeatureFlagRegistry {
    FeatureFlagRegistry() {}

    public FeatureFlagSet allFlags() { return FeatureFlagSet.of(); }
}
