// Host stand-in, not the real ConfiguredFeature: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.feature;

public record ConfiguredFeature<FC extends net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration, F extends Feature<FC>>() {
}
