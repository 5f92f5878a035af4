// Host stand-in, not the real ParticleRenderType: only what the mod calls, written from its calls.
package net.minecraft.client.particle;

public interface ParticleRenderType {
}
