// Host stand-in, not the real RandomPatchConfiguration: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Tries to place the feature this many times around the origin, spread this far on x/z and y. */
public record RandomPatchConfiguration(int tries, int xzSpread, int ySpread, Holder<PlacedFeature> feature) implements FeatureConfiguration {
    public static final Codec<RandomPatchConfiguration> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(1, 1024).fieldOf("tries").forGetter(RandomPatchConfiguration::tries),
            Codec.intRange(0, 16).fieldOf("xz_spread").forGetter(RandomPatchConfiguration::xzSpread),
            Codec.intRange(0, 16).fieldOf("y_spread").forGetter(RandomPatchConfiguration::ySpread),
            Codec.lazyInitialized(() -> PlacedFeature.CODEC).fieldOf("feature").forGetter(RandomPatchConfiguration::feature)
    ).apply(i, RandomPatchConfiguration::new));
}
