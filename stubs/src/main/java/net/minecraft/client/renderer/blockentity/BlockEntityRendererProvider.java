// Host stand-in, not the real BlockEntityRendererProvider: makes a block entity renderer from the client's parts.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    record Context(BlockEntityRenderDispatcher getBlockEntityRenderDispatcher, BlockRenderDispatcher getBlockRenderDispatcher,
            ItemRenderer getItemRenderer, EntityRenderDispatcher getEntityRenderer, EntityModelSet getModelSet, Font getFont) {
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return getModelSet.bakeLayer(layer);
        }
    }
}
