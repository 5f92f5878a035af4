// Host stand-in, not the real ParticleType: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
