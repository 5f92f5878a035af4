// Host stand-in, not the real SimpleTexture: a texture read from a PNG of the client's resources.
package net.minecraft.client.renderer.texture;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.NativeImage;

public class SimpleTexture extends AbstractTexture {
    private final NativeImage image;

    public SimpleTexture(NativeImage image) {
        this.image = image;
    }

    @Nullable
    @Override
    public NativeImage pixels() {
        return image;
    }
}
