package dev.privera.client.render;

import dev.privera.entity.ReadingFrame;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemFrameRenderer;
import net.minecraft.core.BlockPos;

/**
 * Moldura de leitura: renderizada como uma moldura de item comum, mas sempre
 * com luz de bloco máxima.
 */
public class ReadingFrameRenderer extends ItemFrameRenderer<ReadingFrame> {

    public ReadingFrameRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Only block light is replaced; sky light still comes from the world.
     */
    @Override
    protected int getBlockLightLevel(ReadingFrame entity, BlockPos pos) {
        // luz de bloco sempre no máximo
        return 15;
    }
}
