// Host stand-in, not the real BlockParticleOption: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

public class BlockParticleOption implements ParticleOptions {
}
