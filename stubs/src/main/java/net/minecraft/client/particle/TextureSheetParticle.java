// Host stand-in, not the real TextureSheetParticle: only what the mod calls, written from its calls.
package net.minecraft.client.particle;

public abstract class TextureSheetParticle extends Particle {
}
