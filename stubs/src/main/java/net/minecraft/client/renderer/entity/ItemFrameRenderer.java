// Host stand-in, not the real ItemFrameRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** An item frame: its item laid flat against the block it hangs on, turned by the frame's rotation. */
public class ItemFrameRenderer<T extends ItemFrame> extends EntityRenderer<T> {
    private final ItemRenderer itemRenderer;

    public ItemFrameRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight) {
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        ItemStack stack = entity.getItem();
        // An empty frame draws nothing here, and the frame itself is never drawn, only its item,
        // unlike the game's renderer, which draws the frame model unless the entity is invisible
        // and places maps separately.
        if (stack.isEmpty()) return;
        Direction facing = entity.getDirection();
        poseStack.pushPose();
        poseStack.translate(facing.getStepX() * -0.46875, facing.getStepY() * -0.46875, facing.getStepZ() * -0.46875);
        poseStack.mulPose(Axis.XP.rotationDegrees(entity.getXRot()));
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - entity.getYRot()));
        poseStack.translate(0.0F, 0.0F, 0.4375F);
        poseStack.mulPose(Axis.ZP.rotationDegrees(entity.getRotation() * 45.0F));
        poseStack.scale(0.5F, 0.5F, 0.5F);
        itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, getPackedLightCoords(entity, partialTicks),
                OverlayTexture.NO_OVERLAY, poseStack, buffer, entity.level(), entity.getId());
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
