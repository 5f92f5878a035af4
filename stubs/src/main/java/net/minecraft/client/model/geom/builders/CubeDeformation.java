// Host stand-in, not the real CubeDeformation: only what the mod calls, written from its calls.
package net.minecraft.client.model.geom.builders;

/** How far a cube grows outwards on each axis, in pixels. */
public class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0.0F);

    final float growX, growY, growZ;

    public CubeDeformation(float grow) {
        this(grow, grow, grow);
    }

    public CubeDeformation(float growX, float growY, float growZ) {
        this.growX = growX;
        this.growY = growY;
        this.growZ = growZ;
    }

}
