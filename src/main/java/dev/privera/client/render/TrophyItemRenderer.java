/*
 * Draws trophy items as the trophy block with its statue on top, so in menus and in hand they
 * match the placed block. For each stack it renders the base block facing south, then passes a
 * block entity with no world, cached per block, to a shared statue renderer. Both the cache and
 * the statue renderer live as long as this instance.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.privera.block.TrophyBlock;
import dev.privera.blockentity.TrophyBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renderiza o item de troféu como o bloco com a mesma estátua do
 * TrophyRenderer, usando uma block entity sem mundo guardada por bloco.
 */
public class TrophyItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * One block entity per trophy block, created on first use and reused every frame, so no new
     * objects are made while rendering.
     */
    private final Map<TrophyBlock, TrophyBlockEntity> dummies = new HashMap<>();
    private TrophyRenderer statue;

    public TrophyItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
            Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack pose,
                             MultiBufferSource buffers, int light, int overlay) {
        // Stacks that are not trophy blocks draw nothing.
        if (!(stack.getItem() instanceof BlockItem bi)
                || !(bi.getBlock() instanceof TrophyBlock block)) return;
        // Primeiro o bloco-base, depois a estátua por cima.
        BlockState state = block.defaultBlockState().setValue(TrophyBlock.FACING, Direction.SOUTH);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(state, pose, buffers, light, overlay);
        // Created lazily on the first render instead of in the constructor.
        if (statue == null) statue = new TrophyRenderer();
        // The captured state is used only when the entry is first created; later calls return the
        // cached block entity unchanged.
        TrophyBlockEntity be = dummies.computeIfAbsent(block,
            b -> new TrophyBlockEntity(BlockPos.ZERO, state));
        statue.render(be, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true),
            pose, buffers, light, overlay);
    }
}
