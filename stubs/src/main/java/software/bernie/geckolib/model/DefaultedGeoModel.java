// Host stand-in, not the real DefaultedGeoModel: only what the mod calls, written from its calls.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;

/** A model whose files follow one path: geo/&lt;kind&gt;/&lt;path&gt;.geo.json, animations/..., textures/.../&lt;path&gt;.png. */
public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation modelPath;
    private final ResourceLocation texturePath;
    private final ResourceLocation animationsPath;

    public DefaultedGeoModel(ResourceLocation assetSubpath) {
        this.modelPath = assetSubpath.withPath(p -> "geo/" + subtype() + "/" + p + ".geo.json");
        this.texturePath = assetSubpath.withPath(p -> "textures/" + subtype() + "/" + p + ".png");
        this.animationsPath = assetSubpath.withPath(p -> "animations/" + subtype() + "/" + p + ".animation.json");
    }

    /** The kind of asset: "entity", "block", "item"... */
    protected abstract String subtype();

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return modelPath;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texturePath;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animationsPath;
    }
}
