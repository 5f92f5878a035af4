// Host stand-in, not the real GeoModel: only what the mod calls, written from its calls.
package software.bernie.geckolib.model;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/** Where an animatable's model, texture and animations are, and the running of its animations. */
public abstract class GeoModel<T extends GeoAnimatable> {
    @Nullable private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    @Nullable
    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.entityCutoutNoCull(texture);
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        currentModel = GeckoLibCache.getBakedModel(location);
        return currentModel;
    }

    /** A bone of the model last baked (the one being drawn). */
    public Optional<GeoBone> getBone(String name) {
        return currentModel == null ? Optional.empty() : currentModel.getBone(name);
    }

    /**
     * Runs the instance's controllers up to the animatable's tick: each picks its animation (by its
     * handler, or a triggered one), found by name in the animation file. The bones start again from
     * the model's pose; then setCustomAnimations may move them.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state, float partialTick) {
        if (currentModel != null) resetBones(currentModel.topLevelBones());
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        double tick = animatable.getTick(animatable) + partialTick;
        var animations = GeckoLibCache.getAnimations(getAnimationResource(animatable));
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(state, tick, animations::get);
        }
        setCustomAnimations(animatable, instanceId, state);
    }

    private static void resetBones(Iterable<GeoBone> bones) {
        for (GeoBone bone : bones) {
            bone.resetRotation();
            resetBones(bone.getChildBones());
        }
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
