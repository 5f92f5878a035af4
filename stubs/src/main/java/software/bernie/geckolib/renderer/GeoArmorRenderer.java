// Host stand-in, not the real GeoArmorRenderer: only what the mod calls, written from its calls.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Worn armor drawn with a GeckoLib model: the armor bones ("armorHead", "armorBody", ...) show
 * for the slot being drawn and follow the wearer's model parts.
 */
public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel<LivingEntity> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    @Nullable protected Entity currentEntity;
    @Nullable protected ItemStack currentStack;
    @Nullable protected EquipmentSlot currentSlot;
    @Nullable protected HumanoidModel<?> baseModel;

    public GeoArmorRenderer(GeoModel<T> model) {
        super(Minecraft.getInstance().getEntityModels().bakeLayer(ModelLayers.PLAYER_INNER_ARMOR));
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public T getAnimatable() {
        return animatable;
    }

    /** One instance per wearer and slot. */
    @Override
    public long getInstanceId(T animatable) {
        return (currentEntity == null ? 0L : currentEntity.getId()) * 8L + (currentSlot == null ? 0 : currentSlot.ordinal());
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public GeoArmorRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Nullable
    public Entity getCurrentEntity() {
        return currentEntity;
    }

    @Nullable
    public ItemStack getCurrentStack() {
        return currentStack;
    }

    /** What is about to be drawn: by whom, which stack, in which slot, over which base model. */
    @SuppressWarnings("unchecked")
    public void prepForRender(@Nullable Entity entity, ItemStack stack, @Nullable EquipmentSlot slot, @Nullable HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentStack = stack;
        this.animatable = (T) stack.getItem();
        this.currentSlot = slot;
        this.baseModel = baseModel;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {
        if (animatable == null) return;
        MultiBufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
        float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
        defaultRender(poseStack, animatable, bufferSource, null, null, 0, partialTick, packedLight);
    }

    /** On the first pass: the animations, the slot's bones shown, and the bones turned as the wearer's parts. */
    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
            int packedOverlay, int colour) {
        if (!isReRender) {
            getGeoModel().handleAnimations(animatable, getInstanceId(animatable), new AnimationState<>(animatable, partialTick, false),
                    partialTick);
            if (currentSlot != null) applyBoneVisibilityBySlot(currentSlot);
            if (baseModel != null) {
                follow("armorHead", baseModel.head);
                follow("armorBody", baseModel.body);
                follow("armorRightArm", baseModel.rightArm);
                follow("armorLeftArm", baseModel.leftArm);
                follow("armorRightLeg", baseModel.rightLeg);
                follow("armorLeftLeg", baseModel.leftLeg);
                follow("armorRightBoot", baseModel.rightLeg);
                follow("armorLeftBoot", baseModel.leftLeg);
            }
        }
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, colour);
    }

    private void follow(String bone, ModelPart part) {
        getGeoModel().getBone(bone).ifPresent(b -> {
            b.setRotX(-part.xRot);
            b.setRotY(-part.yRot);
            b.setRotZ(part.zRot);
        });
    }

    /** Shows only the bones of the slot being drawn. */
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        setAllVisible(false);
        switch (currentSlot) {
            case HEAD -> setBoneVisible("armorHead");
            case CHEST -> {
                setBoneVisible("armorBody");
                setBoneVisible("armorRightArm");
                setBoneVisible("armorLeftArm");
            }
            case LEGS -> {
                setBoneVisible("armorRightLeg");
                setBoneVisible("armorLeftLeg");
            }
            case FEET -> {
                setBoneVisible("armorRightBoot");
                setBoneVisible("armorLeftBoot");
            }
            default -> {
            }
        }
    }

    private void setBoneVisible(String bone) {
        getGeoModel().getBone(bone).ifPresent(b -> setBoneVisible(b, true));
    }

    @Override
    public void setAllVisible(boolean visible) {
        super.setAllVisible(visible);
        for (String bone : new String[] {"armorHead", "armorBody", "armorRightArm", "armorLeftArm", "armorRightLeg",
                "armorLeftLeg", "armorRightBoot", "armorLeftBoot"}) {
            getGeoModel().getBone(bone).ifPresent(b -> setBoneVisible(b, visible));
        }
    }

    protected void setBoneVisible(@Nullable GeoBone bone, boolean visible) {
        if (bone != null) bone.setHidden(!visible);
    }
}
