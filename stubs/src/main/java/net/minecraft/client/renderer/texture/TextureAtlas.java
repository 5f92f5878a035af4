// Host stand-in, not the real TextureAtlas: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlas extends AbstractTexture {
}
