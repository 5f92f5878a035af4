// Host stand-in, not the real NormalNoise: only what the mod calls, written from its calls (terrain noise is not modelled).
package net.minecraft.world.level.levelgen.synth;

public class NormalNoise {
    public record NoiseParameters(int firstOctave, java.util.List<Double> amplitudes) {
        // Minimal member the server part's data load needs (the noise data pack registry).
        public static final com.mojang.serialization.Codec<NoiseParameters> DIRECT_CODEC =
                com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                        com.mojang.serialization.Codec.INT.fieldOf("firstOctave").forGetter(NoiseParameters::firstOctave),
                        com.mojang.serialization.Codec.DOUBLE.listOf().fieldOf("amplitudes").forGetter(NoiseParameters::amplitudes)
                ).apply(i, NoiseParameters::new));
    }
}
