package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privera.Privera;
import dev.privera.entity.DomeEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Renderer do domo: casca esférica com projeção esférica da textura
 * `textures/entity/domo.png`, rolando lentamente, e uma camada aditiva na
 * borda (fresnel) para o brilho sobrenatural.
 */
public class DomeRenderer extends EntityRenderer<DomeEntity> {

    private static final ResourceLocation TEXTURE =
            Privera.id("textures/entity/domo.png");
    /**
     * 16 by 32 gives 512 quads per sphere, and the sphere is drawn twice per frame.
     */
    private static final int STACKS = 16;
    private static final int SLICES = 32;

    public DomeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void render(DomeEntity dome, float yaw, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        float life = dome.tickCount + partialTicks;
        // Surge inflando nos primeiros ticks.
        float r = dome.radius() * (0.4f + 0.6f * Mth.clamp(life / 10f, 0f, 1f));
        // Centro interpolado do domo no mundo, usado no cálculo do fresnel.
        Vec3 center = new Vec3(
                Mth.lerp(partialTicks, dome.xo, dome.getX()),
                Mth.lerp(partialTicks, dome.yo, dome.getY()) + dome.radius() * 0.5,
                Mth.lerp(partialTicks, dome.zo, dome.getZ()));
        Vec3 cam = entityRenderDispatcher.camera.getPosition();
        // The texture shifts 0.004 in u per tick, so one texture repeat slides past every 250
        // ticks.
        float scroll = life * 0.004f;

        pose.pushPose();
        // This lift must match the radius * 0.5 added to center above, or the fresnel rim is
        // computed from the wrong point.
        pose.translate(0, dome.radius() * 0.5, 0);
        Matrix4f m = pose.last().pose();

        // Casca translúcida.
        VertexConsumer shell = buffers.getBuffer(RenderType.entityTranslucent(TEXTURE));
        sphere(shell, m, pose, r, center, cam, scroll, false);

        // Borda: aditiva e mais nítida onde a casca se curva contra a vista.
        VertexConsumer rim = buffers.getBuffer(RenderType.eyes(TEXTURE));
        // The rim is 0.5 percent larger so it does not z-fight the shell, and it scrolls the
        // opposite way.
        sphere(rim, m, pose, r * 1.005f, center, cam, -scroll, true);
        pose.popPose();
        super.render(dome, yaw, partialTicks, pose, buffers, light);
    }

    private static void sphere(VertexConsumer vc, Matrix4f m, PoseStack pose,
                               float r, Vec3 center, Vec3 cam, float scroll, boolean fresnel) {
        for (int i = 0; i < STACKS; i++) {
            // theta runs from 0 at the top pole (y = cos theta) to π at the bottom; phi goes 0 to
            // 2π around.
            double t0 = Math.PI * i / STACKS;
            double t1 = Math.PI * (i + 1) / STACKS;
            for (int j = 0; j < SLICES; j++) {
                double p0 = Math.PI * 2 * j / SLICES;
                double p1 = Math.PI * 2 * (j + 1) / SLICES;
                // Seis repetições da textura por circunferência e três de
                // polo a polo; o deslocamento em u faz o domo rolar.
                float u0 = j / (float) SLICES * 6f + scroll;
                float u1 = (j + 1) / (float) SLICES * 6f + scroll;
                float v0 = i / (float) STACKS * 3f;
                float v1 = (i + 1) / (float) STACKS * 3f;
                vertex(vc, m, pose, r, t0, p0, u0, v0, center, cam, fresnel);
                vertex(vc, m, pose, r, t1, p0, u0, v1, center, cam, fresnel);
                vertex(vc, m, pose, r, t1, p1, u1, v1, center, cam, fresnel);
                vertex(vc, m, pose, r, t0, p1, u1, v0, center, cam, fresnel);
            }
        }
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, PoseStack pose,
                               float r, double theta, double phi, float u, float v,
                               Vec3 center, Vec3 cam, boolean fresnel) {
        // A unit direction, reused as the normal and scaled by r for the position.
        float x = (float) (Math.sin(theta) * Math.cos(phi));
        float y = (float) Math.cos(theta);
        float z = (float) (Math.sin(theta) * Math.sin(phi));
        int shade = 0xFF;
        // The shell is drawn at alpha 150.
        int alpha = 0x96;
        if (fresnel) {
            // Borda = onde a normal do domo curva contra a direção da
            // câmera; todo o resto apaga (aditivo em preto é invisível).
            Vec3 view = cam.subtract(center.add(x * r, y * r, z * r)).normalize();
            // abs makes the near and far sides behave alike. Facing 1 (looking straight at the
            // surface) gives shade 0, facing 0.5 gives about 55, and edge-on gives 255.
            double facing = Math.abs(view.x * x + view.y * y + view.z * z);
            shade = (int) (255 * Math.pow(1 - facing, 2.2));
            alpha = 0xFF;
        }
        vc.addVertex(m, x * r, y * r, z * r).setColor(shade, shade, shade, alpha).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose.last(), x, y, z);
    }

    @Override
    public ResourceLocation getTextureLocation(DomeEntity entity) {
        return TEXTURE;
    }

    @Override
    public boolean shouldRender(DomeEntity entity, Frustum frustum, double x, double y, double z) {
        // Frustum culling is skipped, so the dome is drawn whenever it is dispatched.
        return true;
    }
}
