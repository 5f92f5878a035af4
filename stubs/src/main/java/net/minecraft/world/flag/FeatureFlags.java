// Host stand-in, not the real FeatureFlags: only what the mod calls, written from its calls.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagRegistry REGISTRY = new FeatureFlagRegistry();
}
