// Host stand-in, not the real AbstractTexture: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
}
