// Host stand-in, not the real NativeImage: only what the mod calls, written from its calls.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** An image as a plain pixel array; pixels are kept as ABGR ints, as the game's images are. */
public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage buffered = ImageIO.read(in);
        if (buffered == null) throw new IOException("Not an image");
        NativeImage image = new NativeImage(buffered.getWidth(), buffered.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) image.setPixelRGBA(x, y, swapRedBlue(buffered.getRGB(x, y)));
        }
        return image;
    }

    private static int swapRedBlue(int color) {
        return color & 0xFF00FF00 | (color & 0xFF) << 16 | color >> 16 & 0xFF;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        }
        return y * width + x;
    }

    public int getPixelRGBA(int x, int y) {
        return pixels[index(x, y)];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        pixels[index(x, y)] = abgr;
    }

    /** Copies level 0 of the texture bound on the stand-in "GPU" (see RenderSystem.bindTexture). */
    public void downloadTexture(int level, boolean opaque) {
        NativeImage source = GlStateManager.boundImage();
        if (source == null) throw new IllegalStateException("No texture with pixels is bound");
        for (int y = 0; y < Math.min(height, source.height); y++) {
            for (int x = 0; x < Math.min(width, source.width); x++) {
                int p = source.getPixelRGBA(x, y);
                setPixelRGBA(x, y, opaque ? p | 0xFF000000 : p);
            }
        }
    }

    /** Writes the image as a PNG file. */
    public void writeToFile(File file) throws IOException {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) out.setRGB(x, y, swapRedBlue(getPixelRGBA(x, y)));
        }
        ImageIO.write(out, "png", file);
    }

    /**
     * Frees nothing, unlike the real NativeImage, which releases its native pixel memory here;
     * this stub's array is simply left to the garbage collector.
     */
    @Override
    public void close() {
    }
}
