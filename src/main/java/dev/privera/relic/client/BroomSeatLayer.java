/*
 * Draws the seat item on the broom's GeckoLib model, only on the "handle_back" bone and only while
 * the broom reports a seat. The base layer asks getStackForBone for each bone and skips bones that
 * get null. It draws the rest with the NONE display context, and renderStackForBone shifts that
 * drawing inside its own pushed pose.
 */
package dev.privera.relic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.privera.entity.BroomEntity;
import dev.privera.relic.RelicRegistry;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/**
 * Desenha o item do assento no osso "handle_back" do modelo GeckoLib da
 * vassoura, quando ela tem assento. Um push/pop desloca o desenho a partir
 * do osso.
 */
public class BroomSeatLayer extends BlockAndItemGeoLayer<BroomEntity> {

    /** Deslocamentos extras do assento sobre o osso, em blocos. */
    private static final float UP = 0.0625F;
    private static final float BACK = 0.21875F;

    /**
     * Holds one seat stack, created on first use and then reused for every frame.
     */
    private ItemStack seat;

    public BroomSeatLayer(GeoRenderer<BroomEntity> renderer) {
        super(renderer);
    }

    private ItemStack seat() {
        if (seat == null) seat = new ItemStack(RelicRegistry.ASSENTO_DA_VASSOURA.get());
        return seat;
    }

    @Override
    protected ItemStack getStackForBone(GeoBone bone, BroomEntity broom) {
        // Returning null tells the base layer that this bone carries no item.
        return broom.hasSeat() && "handle_back".equals(bone.getName()) ? seat() : null;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, BroomEntity broom) {
        return ItemDisplayContext.NONE;
    }

    @Override
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, BroomEntity broom,
            MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        poseStack.pushPose();
        // This moves the item 0.5 + 0.0625 = 0.5625 blocks up from the bone and 0.21875 blocks
        // along z.
        poseStack.translate(0.0F, 0.5F + UP, BACK);
        super.renderStackForBone(poseStack, bone, stack, broom, bufferSource, partialTick, packedLight, packedOverlay);
        // The pop undoes the translate, so later layers and bones are not shifted.
        poseStack.popPose();
    }
}
