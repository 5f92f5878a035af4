// Host stand-in, not the real ItemRenderer: draws items into the recording buffers.
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemModelShaper;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * An item with its own client renderer is drawn by it; any other is drawn as one flat quad of its
 * item (or block) texture, one pixel deep as the game's generated item models are thin.
 */
public class ItemRenderer {
    private final ItemModelShaper itemModelShaper;
    private BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(ModelManager modelManager) {
        this.itemModelShaper = new ItemModelShaper(modelManager);
    }

    public ItemModelShaper getItemModelShaper() {
        return itemModelShaper;
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
        if (blockEntityRenderer == null) {
            Minecraft mc = Minecraft.getInstance();
            blockEntityRenderer = new BlockEntityWithoutLevelRenderer(mc.getBlockEntityRenderDispatcher(), mc.getEntityModels());
        }
        return blockEntityRenderer;
    }

    /**
     * The display context, level and seed leave the flat quad unchanged, where the game applies
     * its baked model's transform for the context.
     */
    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int combinedLight, int combinedOverlay,
            PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int seed) {
        if (stack.isEmpty()) return;
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        poseStack.pushPose();
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        // The game hands an item to its custom renderer only when the item's baked model asks for
        // one; here any renderer other than the shared one is used, and every other item gets the
        // flat quad.
        if (custom != getBlockEntityRenderer()) {
            custom.renderByItem(stack, displayContext, poseStack, bufferSource, combinedLight, combinedOverlay);
        } else {
            VertexConsumer vc = bufferSource.getBuffer(RenderType.entityCutoutNoCull(texture(stack)));
            PoseStack.Pose pose = poseStack.last();
            float z = 0.5F;
            // One tint, that of layer 0, colours the whole quad, while the game tints only the
            // quads of its model that carry a tint index.
            int tint = Minecraft.getInstance().getItemColors().getColor(stack, 0);
            vc.addVertex(pose, 0, 0, z).setColor(tint).setUv(0, 1).setOverlay(combinedOverlay).setLight(combinedLight).setNormal(pose, 0, 0, 1);
            vc.addVertex(pose, 1, 0, z).setColor(tint).setUv(1, 1).setOverlay(combinedOverlay).setLight(combinedLight).setNormal(pose, 0, 0, 1);
            vc.addVertex(pose, 1, 1, z).setColor(tint).setUv(1, 0).setOverlay(combinedOverlay).setLight(combinedLight).setNormal(pose, 0, 0, 1);
            vc.addVertex(pose, 0, 1, z).setColor(tint).setUv(0, 0).setOverlay(combinedOverlay).setLight(combinedLight).setNormal(pose, 0, 0, 1);
        }
        poseStack.popPose();
    }

    private static ResourceLocation texture(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String folder = stack.getItem() instanceof BlockItem ? "textures/block/" : "textures/item/";
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), folder + id.getPath() + ".png");
    }
}
