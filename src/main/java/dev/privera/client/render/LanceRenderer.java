/*
 * Draws the spinning lance projectile in three layers: a trail from GlowFx, then a camera-facing
 * rune with an optional glow placed ahead of the lance, then the lance body as two crossed quads.
 * The trail and rune use the protection specialty color, and the body uses the fixed orange R, G,
 * B scaled by a pulse. Each block pushes and pops its own pose, so the body transform never
 * inherits the billboard rotation of the rune.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.privera.Privera;
import dev.privera.entity.projectile.AegisLance;
import dev.privera.specialty.Specialty;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class LanceRenderer extends EntityRenderer<AegisLance> {

    private static final ResourceLocation TEXTURE = Privera.id("textures/entity/lanca_de_egide.png");
    private static final ResourceLocation RUNE = Privera.id("textures/entity/rajada_protection.png");
    /**
     * Base color of the lance body only; the trail, glow and rune take their color from the
     * protection specialty.
     */
    private static final int R = 255, G = 140, B = 50;

    public LanceRenderer(EntityRendererProvider.Context ctx) { super(ctx); }

    @Override
    public void render(AegisLance lance, float yaw, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        int c = Specialty.PROTECTION.color();
        int cr = (c >> 16) & 0xFF, cg = (c >> 8) & 0xFF, cb = c & 0xFF;
        // Time in ticks that includes the partial tick, so the spin and the pulse advance smoothly
        // between ticks.
        float t = lance.tickCount + partialTicks;
        float glow = GlowFx.glow();

        GlowFx.trail(pose, buffers, lance, partialTicks, 4.5f, 0.55f, cr, cg, cb);

        // Núcleo: a runa de escudo girando na ponta
        pose.pushPose();
        Vec3 dir = lance.getDeltaMovement();
        // A near-zero velocity cannot be normalized safely; when the lance is still, the rune
        // stays at the entity origin instead of half a block ahead.
        if (dir.lengthSqr() > 1e-6) {
            dir = dir.normalize().scale(0.5);
            pose.translate(dir.x, dir.y, dir.z);
        }
        // Turning to the camera orientation makes the rune and glow quads face the viewer.
        pose.mulPose(entityRenderDispatcher.cameraOrientation());
        pose.mulPose(Axis.YP.rotationDegrees(180.0f));
        if (glow > 0) {
            // The glow is capped, so glow 2 gives k = 1.5 * 0.55 = 0.825, which scales the RGB of
            // the halo.
            float k = Math.min(1.5f, glow) * 0.55f;
            GlowFx.quad(buffers.getBuffer(RenderType.eyes(GlowFx.BRILHO)), pose, 2.4f,
                (int) (cr * k), (int) (cg * k), (int) (cb * k));
        }
        // Applied after the halo is drawn, so only the rune spins, at 14 degrees per tick.
        pose.mulPose(Axis.ZP.rotationDegrees(t * 14.0f));
        GlowFx.quad(buffers.getBuffer(RenderType.eyes(RUNE)), pose, 0.75f, 230, 230, 230);
        pose.popPose();

        pose.pushPose();
        // Segue a rotação interpolada do projétil e gira a lança no próprio eixo.
        pose.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partialTicks, lance.yRotO, lance.getYRot()) - 90.0f));
        pose.mulPose(Axis.ZP.rotationDegrees(Mth.lerp(partialTicks, lance.xRotO, lance.getXRot())));
        pose.mulPose(Axis.XP.rotationDegrees(t * 20.0f));

        // The pulse swings between 0.7 and 1.0, so a color of 255 ranges from 178 to 255.
        float pulse = 0.85f + 0.15f * (float) Math.sin(t * 1.3f);
        VertexConsumer vc = buffers.getBuffer(RenderType.eyes(TEXTURE));
        for (int k = 0; k < 2; k++) {
            pose.pushPose();
            // The second copy is turned 90 degrees about the long axis, which makes a cross that
            // still looks solid from edge-on angles.
            pose.mulPose(Axis.XP.rotationDegrees(k * 90.0f));
            quad(vc, pose, 2.3f, 0.6f, (int)(R * pulse), (int)(G * pulse), (int)(B * pulse));
            pose.popPose();
        }
        pose.popPose();

        // Hands control to the base renderer for its shared extras, such as the name tag.
        super.render(lance, yaw, partialTicks, pose, buffers, light);
    }

    private static void quad(VertexConsumer vc, PoseStack pose, float len, float h, int r, int g, int b) {
        Matrix4f m = pose.last().pose();
        // The quad is off-center along X: for len 2.3 it runs from -1.725 to 0.575, so three
        // quarters of it lies behind the origin.
        float x0 = -len * 0.75f, x1 = len * 0.25f;
        vertex(vc, m, pose, x0, -h / 2, 0, 1, r, g, b);
        vertex(vc, m, pose, x1, -h / 2, 1, 1, r, g, b);
        vertex(vc, m, pose, x1, h / 2, 1, 0, r, g, b);
        vertex(vc, m, pose, x0, h / 2, 0, 0, r, g, b);
        // The same four corners in reverse winding give a back face, so the quad shows from both
        // sides without turning off culling.
        vertex(vc, m, pose, x0, h / 2, 0, 0, r, g, b);
        vertex(vc, m, pose, x1, h / 2, 1, 0, r, g, b);
        vertex(vc, m, pose, x1, -h / 2, 1, 1, r, g, b);
        vertex(vc, m, pose, x0, -h / 2, 0, 1, r, g, b);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, PoseStack pose,
                               float x, float y, float u, float v, int r, int g, int b) {
        // Full brightness and no overlay keep the lance lit the same way in darkness, and the
        // normal is fixed because lighting does not change its color.
        vc.addVertex(m, x, y, 0).setColor(r, g, b, 255).setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT)
            .setNormal(pose.last(), 0, 1, 0);
    }

    @Override
    public ResourceLocation getTextureLocation(AegisLance entity) { return TEXTURE; }
}
