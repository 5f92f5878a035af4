package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privera.Privera;
import dev.privera.config.PriveraClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Primitivas geométricas de efeito via RenderType.eyes (emissivo no escuro).
 */
public final class GlowFx {

    /** Textura de brilho genérico. */
    public static final ResourceLocation BRILHO = Privera.id("textures/entity/brilho.png");
    /** Textura dos rastros. */
    public static final ResourceLocation RASTRO = Privera.id("textures/entity/rastro.png");

    private GlowFx() {}

    /** Intensidade global do brilho, vinda da configuração do cliente. */
    public static float glow() {
        return (float) PriveraClientConfig.particleGlow();
    }
    /** Rastros ligados? */
    public static boolean trails() {
        return PriveraClientConfig.particleTrails();
    }

    /**
     * Quad quadrado de lado {@code s} centrado na origem do pose, com a
     * textura inteira.
     */
    public static void quad(VertexConsumer vc, PoseStack pose, float s, int r, int g, int b) {
        Matrix4f m = pose.last().pose();
        float h = s / 2f;
        // v = 1 at the bottom edge, so the texture appears upright.
        vertex(vc, m, pose, -h, -h, 0, 0f, 1f, r, g, b);
        vertex(vc, m, pose, h, -h, 0, 1f, 1f, r, g, b);
        vertex(vc, m, pose, h, h, 0, 1f, 0f, r, g, b);
        vertex(vc, m, pose, -h, h, 0, 0f, 0f, r, g, b);
    }

    public static void vertex(VertexConsumer vc, Matrix4f m, PoseStack pose,
                              float x, float y, float z, float u, float v, int r, int g, int b) {
        // Color is clamped here, so callers may pass overbright or negative channels. Light is
        // always full-bright, and the normal is fixed pointing up.
        vc.addVertex(m, x, y, z).setColor(Mth.clamp(r, 0, 255), Mth.clamp(g, 0, 255), Mth.clamp(b, 0, 255), 255)
                .setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose.last(), 0, 1, 0);
    }

    /**
     * Rastro atrás da entidade, no sentido oposto ao movimento, afinando e
     * escurecendo até sumir. Duas fitas: uma larga na cor dada e um miolo
     * mais estreito e mais claro. Parada (velocidade ínfima) não gera rastro.
     */
    public static void trail(PoseStack pose, MultiBufferSource buf, Entity e,
                             float pt, float maxLen, float width, int r, int g, int b) {
        if (!trails()) return;
        Vec3 vel = e.getDeltaMovement();
        double sp = vel.length();
        if (sp < 0.001D) return;
        // back is a unit vector opposite to the motion.
        Vec3 back = vel.scale(-1D / sp);
        Vec3 eye = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        Vec3 pos = new Vec3(
                Mth.lerp(pt, e.xo, e.getX()), Mth.lerp(pt, e.yo, e.getY()),
                Mth.lerp(pt, e.zo, e.getZ()));
        // rel gives the view direction. Vertices start at the pose origin, so the pose must sit at
        // the entity.
        Vec3 rel = pos.subtract(eye);
        // cresce nos primeiros ticks de vida pra não surgir já inteiro
        float len = (float) Math.min(maxLen, sp * 3.0D) * Math.min(1f, (e.tickCount + pt) / 3f);
        if (len < 0.05F) return;
        VertexConsumer vc = buf.getBuffer(RenderType.eyes(RASTRO));
        // Glow 0 gives 0.5, glow 1 gives 1, and anything from 2 up is capped at 1.5.
        float k = Math.min(1.5f, 0.5f + 0.5f * glow());
        ribbon(vc, pose, rel, back, len, width * 1.0F,
                (int) (r * 0.8F * k), (int) (g * 0.8F * k), (int) (b * 0.8F * k));
        // miolo: cor puxada para o branco
        int wr = (r + 510) / 3, wg = (g + 510) / 3, wb = (b + 510) / 3;
        ribbon(vc, pose, rel, back, len * 0.7F, width * 0.35F,
                (int) (wr * k), (int) (wg * k), (int) (wb * k));
    }

    /**
     * Fita voltada para a câmera ao longo de {@code back}, afinando até zero
     * na ponta e escurecendo rumo ao preto, em seis segmentos.
     */
    private static void ribbon(VertexConsumer vc, PoseStack pose, Vec3 rel,
                               Vec3 back, float len, float w0, int r, int g, int b) {
        Matrix4f m = pose.last().pose();
        int segs = 6;
        for (int i = 0; i < segs; i++) {
            float t0 = i / (float) segs, t1 = (i + 1) / (float) segs;
            Vector3f a = new Vector3f((float) back.x, (float) back.y, (float) back.z).mul(len * t0);
            Vector3f c = new Vector3f((float) back.x, (float) back.y, (float) back.z).mul(len * t1);
            Vector3f view = new Vector3f((float) rel.x, (float) rel.y, (float) rel.z).add(a);
            // The side vector is perpendicular to the trail and to the line of sight, so the
            // ribbon faces the camera.
            Vector3f side = new Vector3f((float) back.x, (float) back.y, (float) back.z).cross(view);
            // Looking straight along the trail leaves no usable side, so that segment is skipped.
            if (side.lengthSquared() < 1.0E-8F) continue;
            side.normalize();
            // Width tapers linearly to zero at the tail.
            float wa = w0 * (1f - t0) / 2f, wc = w0 * (1f - t1) / 2f;
            // escurecimento quadrático: a cauda morre cedo e vai ao preto
            float ka = (1f - t0) * (1f - t0), kc = (1f - t1) * (1f - t1);
            int ra = (int) (r * ka), ga = (int) (g * ka), ba = (int) (b * ka);
            int rc = (int) (r * kc), gc = (int) (g * kc), bc = (int) (b * kc);
            for (int s = 0; s < 2; s++) {
                float sg = s == 0 ? 1f : -1f;
                vertex(vc, m, pose, a.x + side.x * wa * sg, a.y + side.y * wa * sg,
                        a.z + side.z * wa * sg, t0, 0f, ra, ga, ba);
                vertex(vc, m, pose, a.x - side.x * wa * sg, a.y - side.y * wa * sg,
                        a.z - side.z * wa * sg, t0, 1f, ra, ga, ba);
                vertex(vc, m, pose, c.x - side.x * wc * sg, c.y - side.y * wc * sg,
                        c.z - side.z * wc * sg, t1, 1f, rc, gc, bc);
                vertex(vc, m, pose, c.x + side.x * wc * sg, c.y + side.y * wc * sg,
                        c.z + side.z * wc * sg, t1, 0f, rc, gc, bc);
            }
        }
    }
}
