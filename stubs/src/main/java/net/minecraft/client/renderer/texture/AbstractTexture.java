// Host stand-in, not the real AbstractTexture: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;

/** A texture object: an id the stand-in "GPU" knows it by, and its pixels where it has any. */
public abstract class AbstractTexture {
    private int id = -1;

    public int getId() {
        if (id == -1) id = GlStateManager._genTexture(this);
        return id;
    }

    /** The texture's level-0 pixels, or null for one with none (an atlas is stitched from its sprites). */
    @Nullable
    public abstract NativeImage pixels();
}
