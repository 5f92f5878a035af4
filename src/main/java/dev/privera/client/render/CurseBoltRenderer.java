/*
 * Draws a curse bolt as a spinning, colour-tinted sprite that always faces the camera, with a
 * tapering trail and a pulsing glow halo. The trail is drawn first in world orientation. The halo
 * and body then share one camera-facing pose. The body's scale and spin sit in an inner push, so
 * the halo stays unscaled.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.privera.Privera;
import dev.privera.entity.projectile.CurseBolt;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** Maldiçãozinha de batalha: sprite girando com rastro de cauda. */
public class CurseBoltRenderer extends EntityRenderer<CurseBolt> {

    private static final ResourceLocation TEXTURE =
            Privera.id("textures/entity/maldicao.png");

    public CurseBoltRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void render(CurseBolt bolt, float yaw, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        float life = bolt.tickCount + partialTicks;
        int color = bolt.getColor();
        // The colour is packed 0xRRGGBB. The trail gets three quarters of each channel with
        // integer division, e.g. 200 becomes 150.
        int r = color >> 16 & 255;
        int g = color >> 8 & 255;
        int b = color & 255;

        // rastro que afina atrás do projétil
        GlowFx.trail(pose, buffers, bolt, partialTicks, 2.2f, 0.42f,
                r * 3 / 4, g * 3 / 4, b * 3 / 4);

        pose.pushPose();
        pose.mulPose(entityRenderDispatcher.cameraOrientation());
        // After the camera rotation, this half turn makes the quad's front face the viewer.
        pose.mulPose(Axis.YP.rotationDegrees(180f));

        // halo aditivo colorido (centralizado via GlowFx)
        float gi = GlowFx.glow();
        // The halo is skipped when GlowFx reports no glow. Its strength caps at 1.5 × 0.6 = 0.9 of
        // the bolt colour, and its size pulses between 1.32 and 1.68.
        if (gi > 0f) {
            float k = Math.min(1.5f, gi) * 0.6f;
            float pulse = 1.0f + 0.12f * (float) Math.sin(life * 0.7f);
            GlowFx.quad(buffers.getBuffer(RenderType.eyes(GlowFx.BRILHO)), pose, 1.5f * pulse,
                    (int) (r * k), (int) (g * k), (int) (b * k));
        }

        // corpo tingido pela cor do projétil, girando enquanto voa
        pose.pushPose();
        pose.scale(0.6f, 0.6f, 0.6f);
        // The body shrinks to 0.6 and spins 12° per tick around the view axis.
        pose.mulPose(Axis.ZP.rotationDegrees(life * 12f));
        VertexConsumer vc = buffers.getBuffer(RenderType.entityTranslucentEmissive(TEXTURE));
        Matrix4f m = pose.last().pose();
        // v is 1 on the lower corners and 0 on the upper ones, which keeps the texture upright.
        vertex(vc, m, pose, -0.5f, -0.5f, 0f, 1f, r, g, b);
        vertex(vc, m, pose, 0.5f, -0.5f, 1f, 1f, r, g, b);
        vertex(vc, m, pose, 0.5f, 0.5f, 1f, 0f, r, g, b);
        vertex(vc, m, pose, -0.5f, 0.5f, 0f, 0f, r, g, b);
        pose.popPose();

        pose.popPose();
        // This runs after both pops, so it sees the caller's pose.
        super.render(bolt, yaw, partialTicks, pose, buffers, light);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, PoseStack pose,
                               float x, float y, float u, float v, int r, int g, int b) {
        // Full brightness keeps the body lit whatever the world light, and alpha stays at 235.
        vc.addVertex(m, x, y, 0f).setColor(r, g, b, 235).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose.last(), 0f, 1f, 0f);
    }

    @Override
    public ResourceLocation getTextureLocation(CurseBolt entity) {
        return TEXTURE;
    }
}
