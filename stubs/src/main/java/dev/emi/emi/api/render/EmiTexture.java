// Host stand-in, not the real EmiTexture: only what the mod calls, written from its calls.
package dev.emi.emi.api.render;

import net.minecraft.resources.ResourceLocation;

/** A region of a texture. */
public class EmiTexture {
    public static final ResourceLocation WIDGETS = ResourceLocation.fromNamespaceAndPath("emi", "textures/gui/widgets.png");
    public static final EmiTexture EMPTY_ARROW = new EmiTexture(WIDGETS, 44, 0, 24, 17);

    public final ResourceLocation texture;
    public final int u, v, width, height;

    public EmiTexture(ResourceLocation texture, int u, int v, int width, int height) {
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
    }
}
