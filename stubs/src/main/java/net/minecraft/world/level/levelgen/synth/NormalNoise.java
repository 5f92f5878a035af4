// Host stand-in, not the real NormalNoise: only what the mod calls, written from its calls (terrain noise is not modelled).
package net.minecraft.world.level.levelgen.synth;

public class NormalNoise {
    public record NoiseParameters(int firstOctave, java.util.List<Double> amplitudes) {
    }
}
