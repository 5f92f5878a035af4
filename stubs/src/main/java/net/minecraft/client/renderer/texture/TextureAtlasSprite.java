// Host stand-in, not the real TextureAtlasSprite: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

/** A sprite of an atlas; each sprite here spans its own whole texture, so its UVs run 0 to 1. */
public class TextureAtlasSprite {
    private final SpriteContents contents;

    public TextureAtlasSprite(SpriteContents contents) {
        this.contents = contents;
    }

    public SpriteContents contents() {
        return contents;
    }

    public float getU0() {
        return 0.0F;
    }

    public float getU1() {
        return 1.0F;
    }

    public float getV0() {
        return 0.0F;
    }

    public float getV1() {
        return 1.0F;
    }

    public float getU(float fraction) {
        return getU0() + (getU1() - getU0()) * fraction;
    }

    public float getV(float fraction) {
        return getV0() + (getV1() - getV0()) * fraction;
    }
}
