// Host stand-in, not the real SimpleBlockConfiguration: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public record SimpleBlockConfiguration() implements FeatureConfiguration {
}
