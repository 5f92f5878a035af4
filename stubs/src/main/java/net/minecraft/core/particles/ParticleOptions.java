// Host stand-in, not the real ParticleOptions: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
