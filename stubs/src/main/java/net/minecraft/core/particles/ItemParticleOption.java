// Host stand-in, not the real ItemParticleOption: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

public class ItemParticleOption implements ParticleOptions {
}
