// Host stand-in, not the real DefaultedEntityGeoModel: only what the mod calls, written from its calls.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;

/** An entity model on the default paths; with turnsHead, its "head" bone follows where the entity looks. */
public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    private final boolean turnsHead;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
        this(assetSubpath, false);
    }

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath, boolean turnsHead) {
        super(assetSubpath);
        this.turnsHead = turnsHead;
    }

    @Override
    protected String subtype() {
        return "entity";
    }

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
        if (!turnsHead || !(animatable instanceof LivingEntity entity)) return;
        float pt = state.getPartialTick();
        float headPitch = Mth.lerp(pt, entity.xRotO, entity.getXRot());
        float netHeadYaw = Mth.wrapDegrees(Mth.rotLerp(pt, entity.yHeadRotO, entity.yHeadRot) - Mth.rotLerp(pt, entity.yBodyRotO, entity.yBodyRot));
        getBone("head").ifPresent(head -> {
            head.setRotX(head.getRotX() + headPitch * Mth.DEG_TO_RAD);
            head.setRotY(head.getRotY() + netHeadYaw * Mth.DEG_TO_RAD);
        });
    }
}
