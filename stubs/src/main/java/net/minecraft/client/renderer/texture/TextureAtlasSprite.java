// Host stand-in, not the real TextureAtlasSprite: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
