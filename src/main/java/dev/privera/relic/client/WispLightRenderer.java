package dev.privera.relic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.privera.client.render.GlowFx;
import dev.privera.relic.WispLightBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

/**
 * O halo da Luz Fátua: um brilho virado para a câmera, no tom impresso no estado, que pulsa de
 * leve e cresce com o nível de luz. As partículas do bloco-entidade vêm por cima.
 */
public class WispLightRenderer implements BlockEntityRenderer<WispLightBlock.Entity> {

    public WispLightRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(WispLightBlock.Entity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        float gi = GlowFx.glow();
        if (gi <= 0f) return;
        BlockState state = be.getBlockState();
        int rgb = WispLightBlock.rgb(state);
        // Level 15 gives the full 0.9 block halo; a dim light a smaller one.
        float size = 0.35f + 0.55f * state.getValue(WispLightBlock.LEVEL) / 15f;
        float time = (be.getLevel() == null ? 0L : be.getLevel().getGameTime()) + partialTick;
        // Out of step per position, like the particles, so neighbouring lights don't pulse together.
        float pulse = 1.0f + 0.08f * (float) Math.sin(time * 0.15f + be.getBlockPos().asLong() % 7);
        float k = Math.min(1.5f, gi) * 0.6f;

        pose.pushPose();
        pose.translate(0.5, 0.55, 0.5);
        pose.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        pose.mulPose(Axis.YP.rotationDegrees(180f));
        GlowFx.quad(buffers.getBuffer(RenderType.eyes(GlowFx.BRILHO)), pose, size * pulse,
                (int) ((rgb >> 16 & 255) * k), (int) ((rgb >> 8 & 255) * k), (int) ((rgb & 255) * k));
        pose.popPose();
    }
}
