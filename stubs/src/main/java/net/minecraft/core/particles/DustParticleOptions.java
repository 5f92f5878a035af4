// Host stand-in, not the real DustParticleOptions: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
}
