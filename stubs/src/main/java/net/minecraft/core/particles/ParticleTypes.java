// Host stand-in, not the real ParticleTypes: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

public class ParticleTypes {
}
