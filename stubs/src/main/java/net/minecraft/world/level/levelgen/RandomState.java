// Host stand-in, not the real RandomState: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/** The seeded state a generator samples with; noise is not modelled, so it carries the settings and the seed. */
public final class RandomState {
    private final NoiseGeneratorSettings settings;
    private final Climate.Sampler sampler;

    private RandomState(NoiseGeneratorSettings settings, long seed) {
        this.settings = settings;
        this.sampler = new Climate.Sampler(seed);
    }

    public static RandomState create(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        return new RandomState(settings, seed);
    }

    public Climate.Sampler sampler() { return sampler; }

    public NoiseGeneratorSettings settings() { return settings; }
}
