// Host stand-in, not the real SpriteSet: only what the mod calls, written from its calls.
package net.minecraft.client.particle;

public interface SpriteSet {
}
