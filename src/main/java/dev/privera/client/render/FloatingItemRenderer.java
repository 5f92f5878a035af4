/*
 * Draws a block entity's item stacks floating above the block, with the supplied function choosing
 * the stacks on every frame. A single stack stays at the block's horizontal centre, while several
 * are spaced evenly on a circle of radius 0.35 that turns with game time. Each stack bobs, spins
 * about the vertical axis and is drawn at 0.45 scale, lit by the light of the block above.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * BER genérico de itens flutuando acima do bloco: um item fica no centro,
 * vários orbitam ao redor.
 */
public class FloatingItemRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {

    private final Function<T, List<ItemStack>> items;
    private final double height;

    public FloatingItemRenderer(Function<T, List<ItemStack>> items, double height) {
        this.items = items;
        this.height = height;
    }

    @Override
    public void render(T be, float partialTick, PoseStack pose, MultiBufferSource buf, int light, int overlay) {
        List<ItemStack> list = items.apply(be);
        // Nothing is drawn for an empty list or when the block entity has no level, since the
        // level supplies both the time and the light.
        if (list.isEmpty() || be.getLevel() == null) return;
        float time = (be.getLevel().getGameTime() + partialTick) * 2f;
        light = LevelRenderer.getLightColor(be.getLevel(), be.getBlockPos().above());
        for (int i = 0; i < list.size(); i++) {
            pose.pushPose();
            // With four stacks at time 0 the angles are 0, π/2, π and 3π/2, and adding time / 40
            // turns the whole ring; the + i in the bob phase below keeps the stacks out of step.
            double angle = list.size() == 1 ? 0 : (i * Math.PI * 2 / list.size()) + time / 40.0;
            double radius = list.size() == 1 ? 0 : 0.35;
            pose.translate(0.5 + Math.cos(angle) * radius, height + Math.sin(time / 20.0 + i) * 0.05, 0.5 + Math.sin(angle) * radius);
            pose.mulPose(Axis.YP.rotationDegrees(time));
            pose.scale(0.45f, 0.45f, 0.45f);
            Minecraft.getInstance().getItemRenderer().renderStatic(list.get(i), ItemDisplayContext.FIXED, light, overlay, pose, buf, be.getLevel(), 0);
            pose.popPose();
        }
    }
}
