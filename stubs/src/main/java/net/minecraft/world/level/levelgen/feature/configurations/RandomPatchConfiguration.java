// Host stand-in, not the real RandomPatchConfiguration: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public record RandomPatchConfiguration() implements FeatureConfiguration {
}
