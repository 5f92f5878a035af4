// Host stand-in, not the real GlStateManager: a "GPU" that keeps texture objects by id and the bound one.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.renderer.texture.AbstractTexture;

public class GlStateManager {
    public enum SourceFactor {
        ONE, SRC_ALPHA, ZERO
    }

    public enum DestFactor {
        ONE, ONE_MINUS_SRC_ALPHA, ZERO
    }

    private static final Map<Integer, AbstractTexture> TEXTURES = new HashMap<>();
    private static int nextTexture = 1;
    private static int boundTexture;

    /** Makes a texture object for the texture and answers its id. */
    public static synchronized int _genTexture(AbstractTexture texture) {
        int id = nextTexture++;
        TEXTURES.put(id, texture);
        return id;
    }

    public static synchronized void _bindTexture(int id) {
        boundTexture = id;
    }

    @Nullable
    static synchronized NativeImage boundImage() {
        AbstractTexture texture = TEXTURES.get(boundTexture);
        return texture == null ? null : texture.pixels();
    }

    /** The bound texture's width or height at the level (only level 0 exists here); 0 when there is none. */
    public static synchronized int _getTexLevelParameter(int target, int level, int parameterName) {
        NativeImage image = level == 0 ? boundImage() : null;
        if (image == null) return 0;
        return switch (parameterName) {
            case GL11.GL_TEXTURE_WIDTH -> image.getWidth();
            case GL11.GL_TEXTURE_HEIGHT -> image.getHeight();
            default -> 0;
        };
    }
}
