// Host stand-in, not the real ParticleProvider: only what the mod calls, written from its calls.
package net.minecraft.client.particle;

public interface ParticleProvider<T extends net.minecraft.core.particles.ParticleOptions> {
}
