// Host stand-in, not the real Climate: only what the mod calls, written from its calls.
// Climate noise is not modelled: the sampler only carries the seed biome sources mix positions with.
package net.minecraft.world.level.biome;

public class Climate {
    public record Sampler(long seed) {
    }
}
