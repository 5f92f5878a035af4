// Host stand-in, not the real OverlayTexture: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

/** The packed overlay coordinates (hurt flash and white flash) a vertex is drawn with. */
public class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
