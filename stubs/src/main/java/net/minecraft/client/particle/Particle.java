// Host stand-in, not the real Particle: only what the mod calls, written from its calls.
package net.minecraft.client.particle;

public abstract class Particle {
}
