// Host stand-in, not the real SpriteSet: only what the mod calls, written from its calls.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    /** The sprite for the given point of an animation: age out of lifetime. */
    TextureAtlasSprite get(int particleAge, int particleMaxAge);

    TextureAtlasSprite get(RandomSource random);
}
