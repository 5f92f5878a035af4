// Host stand-in, not the real LightTexture: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

/** Packed light coordinates: block light in the low half, sky light in the high half, each 0-15 times 16. */
public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
