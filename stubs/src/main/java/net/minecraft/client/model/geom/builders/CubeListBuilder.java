// Host stand-in, not the real CubeListBuilder: only what the mod calls, written from its calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/** The cubes of one part, each with its texture offset and mirroring. */
public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    record CubeDefinition(float minX, float minY, float minZ, float dimX, float dimY, float dimZ, CubeDeformation grow,
            int texU, int texV, boolean mirror, float texScaleU, float texScaleV) {
        ModelPart.Cube bake(int texWidth, int texHeight) {
            return new ModelPart.Cube(texU, texV, minX, minY, minZ, dimX, dimY, dimZ, grow.growX, grow.growY, grow.growZ,
                    mirror, texWidth * texScaleU, texHeight * texScaleV);
        }
    }

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) {
        this.xTexOffs = xTexOffs;
        this.yTexOffs = yTexOffs;
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY,
            float dimensionZ) {
        return addBox(originX, originY, originZ, dimensionX, dimensionY, dimensionZ, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY,
            float dimensionZ, CubeDeformation deformation) {
        return addBox(originX, originY, originZ, dimensionX, dimensionY, dimensionZ, deformation, 1.0F, 1.0F);
    }

    /** A box on a texture taken as texScaleU and texScaleV times the layer's size. */
    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY,
            float dimensionZ, CubeDeformation deformation, float texScaleU, float texScaleV) {
        cubes.add(new CubeDefinition(originX, originY, originZ, dimensionX, dimensionY, dimensionZ, deformation, xTexOffs,
                yTexOffs, mirror, texScaleU, texScaleV));
        return this;
    }

    List<CubeDefinition> getCubes() {
        return cubes;
    }
}
