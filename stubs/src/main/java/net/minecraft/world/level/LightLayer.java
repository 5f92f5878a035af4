// Host stand-in, not the real LightLayer: only what the mod calls, written from its calls.
package net.minecraft.world.level;

/** Light from the sky, or from glowing blocks. */
public enum LightLayer {
    SKY, BLOCK
}
