// Host stand-in, not the real SimpleParticleType: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
