// Host stand-in, not the real FeatureFlagRegistry: what FeatureFlags.REGISTRY answers.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagRegistry {
    private final FeatureFlagSet all;

    FeatureFlagRegistry(Set<String> names) { this.all = new FeatureFlagSet(names); }

    public FeatureFlagSet allFlags() { return all; }
}
