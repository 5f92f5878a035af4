// Host stand-in, not the real FeatureFlagSet: a set of feature flags, by name.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
    public static FeatureFlagSet of() { return new FeatureFlagSet(Set.of()); }
}
