// Host stand-in, not the real FeatureConfiguration: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
