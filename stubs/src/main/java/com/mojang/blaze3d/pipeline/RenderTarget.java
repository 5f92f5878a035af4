// Host stand-in, not the real RenderTarget: the frame's pixels; nothing is rasterized, so they stay clear.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.NativeImage;

public class RenderTarget {
    public final int width;
    public final int height;
    private final NativeImage pixels;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new NativeImage(width, height, true);
    }

    /** A copy of the frame's pixels. */
    public NativeImage copyPixels() {
        NativeImage copy = new NativeImage(width, height, false);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) copy.setPixelRGBA(x, y, pixels.getPixelRGBA(x, y));
        }
        return copy;
    }
}
