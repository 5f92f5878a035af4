// Host stand-in, not the real FeatureFlagSet: only what the mod calls, written from its calls.
// Experimental features are not modelled: every set is the empty set, and everything is enabled.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

    private FeatureFlagSet() {}

    public static FeatureFlagSet of() { return EMPTY; }
}
