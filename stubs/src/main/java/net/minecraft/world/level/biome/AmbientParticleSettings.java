// Host stand-in, not the real AmbientParticleSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.particles.ParticleOptions;

public record AmbientParticleSettings(ParticleOptions options, float probability) {}
