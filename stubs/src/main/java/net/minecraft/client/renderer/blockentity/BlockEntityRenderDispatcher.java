// Host stand-in, not the real BlockEntityRenderDispatcher: the block entity renderers by type.
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final Minecraft minecraft;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();

    public BlockEntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public BlockEntityRendererProvider.Context context() {
        return new BlockEntityRendererProvider.Context(this, minecraft.getBlockRenderer(), minecraft.getItemRenderer(),
                minecraft.getEntityRenderDispatcher(), minecraft.getEntityModels(), minecraft.font);
    }

    /** Installs the renderers built from the registered providers (the client start does this at load). */
    public void setRenderers(Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers) {
        this.renderers = Map.copyOf(renderers);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    /** Draws the block entity with its renderer, the pose already at its block's corner. */
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null || !blockEntity.hasLevel()) return;
        var cam = minecraft.getEntityRenderDispatcher().camera.getPosition();
        if (!renderer.shouldRenderOffScreen(blockEntity) && !renderer.shouldRender(blockEntity, cam)) return;
        renderer.render(blockEntity, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
    }
}
