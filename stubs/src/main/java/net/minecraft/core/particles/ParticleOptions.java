// Host stand-in, not the real ParticleOptions: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

/** One kind of particle with its settings (color, block, item...). */
public interface ParticleOptions {
    ParticleType<?> getType();
}
