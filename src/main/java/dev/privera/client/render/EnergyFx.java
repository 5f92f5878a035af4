package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privera.Privera;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Primitivas de efeito em volume: faixa procedural sobre uma curva, disco
 * orientado por eixo e sprite voltado para a câmera.
 */
public final class EnergyFx {

    public static final ResourceLocation FEIXE = Privera.id("textures/entity/feixe.png");
    public static final ResourceLocation FIO = Privera.id("textures/entity/fio_energia.png");
    public static final ResourceLocation CLARAO = Privera.id("textures/entity/clarao_mao.png");
    public static final ResourceLocation ORBE = Privera.id("textures/entity/orbe_energia.png");

    private EnergyFx() {}

    /**
     * Setup compartilhado pelas camadas: transforma o ponto (coords do
     * modelo) pelo pose atual, empilha o pose e troca pra identidade.
     * Retorna o ponto transformado; o chamador popa o pose no fim.
     */
    public static Vector3f enter(PoseStack pose, float vx, float vy, float vz) {
        // The point is mapped by the current pose before the push, so the returned vector is in
        // the pose's own space. After the identity reset, vertices built from it are not
        // transformed a second time. Every enter needs exactly one popPose from the caller.
        Vector3f c = pose.last().pose().transformPosition(new Vector3f(vx, vy, vz));
        pose.pushPose();
        // The normal is reset as well, so the fixed up-normal in GlowFx.vertex is not rotated by
        // the entity pose.
        pose.last().pose().identity();
        pose.last().normal().identity();
        return c;
    }

    /**
     * Sprite voltado para a câmera, centrado em {@code c} e girado por
     * {@code rollDeg}. Nada é desenhado se o tamanho for ínfimo ou r+g+b ≤ 0.
     */
    public static void sprite(MultiBufferSource buf, PoseStack pose, ResourceLocation tex,
                              Vector3f c, float size, float rollDeg, int r, int g, int b) {
        // With the additive eyes type, a black quad adds nothing, so it is skipped. A negative sum
        // is skipped too.
        if (size <= 0.001f || (r + g + b) <= 0) return;
        // Camera right and up are world axes. The quad faces the camera only when the pose has no
        // rotation of its own, as after enter.
        Quaternionf q = Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation();
        Vector3f right = q.transform(new Vector3f(1, 0, 0));
        Vector3f up = q.transform(new Vector3f(0, 1, 0));
        VertexConsumer vc = buf.getBuffer(RenderType.eyes(tex));
        quad(vc, pose, c, right, up, size, rollDeg * Mth.DEG_TO_RAD, r, g, b);
    }

    private static void quad(VertexConsumer vc, PoseStack pose, Vector3f c, Vector3f ax, Vector3f ay,
                             float size, float rollRad, int r, int g, int b) {
        float cs = Mth.cos(rollRad), sn = Mth.sin(rollRad);
        float h = size / 2f;
        // e1 and e2 are the in-plane axes rotated by roll and scaled to half the size. For
        // example, size 2 at roll 90° gives h = 1, e1 = ay, e2 = -ax.
        Vector3f e1 = new Vector3f(ax).mul(cs).add(new Vector3f(ay).mul(sn)).mul(h);
        Vector3f e2 = new Vector3f(ax).mul(-sn).add(new Vector3f(ay).mul(cs)).mul(h);
        Matrix4f m = pose.last().pose();
        // duas faces: a segunda espelhada em e1 inverte o sentido dos vértices,
        // deixando o quad visível dos dois lados
        for (int side = 0; side < 2; side++) {
            // Only e1 is flipped, which reverses the winding for the back face.
            float s = side == 0 ? 1f : -1f;
            GlowFx.vertex(vc, m, pose, c.x - e1.x * s - e2.x, c.y - e1.y * s - e2.y, c.z - e1.z * s - e2.z, 0f, 1f, r, g, b);
            GlowFx.vertex(vc, m, pose, c.x + e1.x * s - e2.x, c.y + e1.y * s - e2.y, c.z + e1.z * s - e2.z, 1f, 1f, r, g, b);
            GlowFx.vertex(vc, m, pose, c.x + e1.x * s + e2.x, c.y + e1.y * s + e2.y, c.z + e1.z * s + e2.z, 1f, 0f, r, g, b);
            GlowFx.vertex(vc, m, pose, c.x - e1.x * s + e2.x, c.y - e1.y * s + e2.y, c.z - e1.z * s + e2.z, 0f, 0f, r, g, b);
        }
    }

    /**
     * Disco no plano ortogonal ao eixo dado. Nada é desenhado se o tamanho
     * for ínfimo ou r+g+b ≤ 0.
     */
    public static void disc(MultiBufferSource buf, PoseStack pose, ResourceLocation tex,
                            Vector3f c, Vector3f axis, float size, float rollRad, int r, int g, int b) {
        if (size <= 0.001f || (r + g + b) <= 0) return;
        // The axis must have nonzero length. Its magnitude does not matter, because both in-plane
        // axes are normalized.
        Vector3f ax = perpendicular(axis);
        Vector3f ay = new Vector3f(axis).cross(ax).normalize();
        quad(buf.getBuffer(RenderType.eyes(tex)), pose, c, ax, ay, size, rollRad, r, g, b);
    }

    /** Qualquer vetor ortonormal a {@code axis}. */
    public static Vector3f perpendicular(Vector3f axis) {
        // Near the Y axis, X is used as the reference so the cross product cannot vanish. |y| >
        // 0.92·|axis| means within about 23° of Y.
        Vector3f ref = Math.abs(axis.y) > 0.92f * axis.length()
                ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        return new Vector3f(axis).cross(ref).normalize();
    }

    /** Perfil escalar (0→1) sobre o parâmetro ao longo da fita. */
    @FunctionalInterface
    public interface Profile {
        float at(float t);
    }

    /**
     * Faixa procedural sobre uma curva: u contínuo a partir de u0, avançando
     * {@code vPerBlock} por bloco percorrido; V percorre a largura. Largura e
     * brilho vêm dos perfis; segmentos com brilho nulo nas duas pontas são pulados.
     */
    public static void ribbon(MultiBufferSource buf, PoseStack pose, ResourceLocation tex,
                              Vector3f[] pts, Profile width, Profile alphaFn,
                              int r, int g, int b, float u0, float vPerBlock) {
        int n = pts.length;
        if (n < 2) return;
        VertexConsumer vc = buf.getBuffer(RenderType.eyes(tex));
        Matrix4f m = pose.last().pose();
        Vector3f[] perp = new Vector3f[n];
        float[] u = new float[n];
        for (int i = 0; i < n; i++) {
            // This is a central difference. The endpoints use one-sided differences: pts[1]-pts[0]
            // at the start and pts[n-1]-pts[n-2] at the end.
            Vector3f tan = new Vector3f(pts[Math.min(n - 1, i + 1)]).sub(pts[Math.max(0, i - 1)]);
            // lado da fita: perpendicular à tangente e à direção de visada do ponto
            Vector3f p = tan.cross(pts[i], new Vector3f());
            // If the tangent is parallel to the view or zero, the previous side vector is reused
            // so the ribbon does not twist. Only the first point falls back to perpendicular.
            if (p.lengthSquared() < 1e-10f) p = i > 0 ? new Vector3f(perp[i - 1]) : perpendicular(tan);
            else p.normalize();
            perp[i] = p;
            // u accumulates arc length. For example, points 0.5 apart with vPerBlock 2 advance u
            // by 1 per segment.
            u[i] = i == 0 ? u0 : u[i - 1] + pts[i].distance(pts[i - 1]) * vPerBlock;
        }

        for (int i = 0; i < n - 1; i++) {
            // t follows the point index, not distance, so the profiles assume roughly even
            // spacing.
            float t0 = i / (float) (n - 1), t1 = (i + 1) / (float) (n - 1);
            // The width profile gives the full width; each side gets half.
            float w0 = width.at(t0) / 2f, w1 = width.at(t1) / 2f;
            float a0 = alphaFn.at(t0), a1 = alphaFn.at(t1);
            // Below 0.002 even 255 truncates to 0 (255·0.002 = 0.51), so both ends would be black.
            if (a0 <= 0.002f && a1 <= 0.002f) continue;
            // Alpha scales the color, not the vertex alpha, which is always 255. Under additive
            // blending, darker means fainter.
            int r0 = (int) (r * a0), g0 = (int) (g * a0), b0 = (int) (b * a0);
            int r1 = (int) (r * a1), g1 = (int) (g * a1), b1 = (int) (b * a1);
            Vector3f dA = pts[i], dB = pts[i + 1];
            Vector3f pa = perp[i];
            Vector3f pb = perp[i + 1];
            // The second pass mirrors the side, which reverses the winding so the ribbon is
            // visible from both faces.
            for (int side = 0; side < 2; side++) {
                float s = side == 0 ? 1f : -1f;
                GlowFx.vertex(vc, m, pose, dA.x + pa.x * w0 * s, dA.y + pa.y * w0 * s, dA.z + pa.z * w0 * s, u[i], 0f, r0, g0, b0);
                GlowFx.vertex(vc, m, pose, dA.x - pa.x * w0 * s, dA.y - pa.y * w0 * s, dA.z - pa.z * w0 * s, u[i], 1f, r0, g0, b0);
                GlowFx.vertex(vc, m, pose, dB.x - pb.x * w1 * s, dB.y - pb.y * w1 * s, dB.z - pb.z * w1 * s, u[i + 1], 1f, r1, g1, b1);
                GlowFx.vertex(vc, m, pose, dB.x + pb.x * w1 * s, dB.y + pb.y * w1 * s, dB.z + pb.z * w1 * s, u[i + 1], 0f, r1, g1, b1);
            }
        }
    }

    /** Reta de a até b subdividida em {@code segs} segmentos. */
    public static Vector3f[] line(Vector3f a, Vector3f b, int segs) {
        // This makes segs+1 points, from a to b inclusive. For example, segs 4 gives t = 0, 0.25,
        // 0.5, 0.75, 1.
        Vector3f[] pts = new Vector3f[segs + 1];
        for (int i = 0; i <= segs; i++) pts[i] = new Vector3f(a).lerp(b, i / (float) segs);
        return pts;
    }

    /** Hélice entre a e b: {@code turns} voltas ao redor do eixo, raio por perfil. */
    public static Vector3f[] helix(Vector3f a, Vector3f b, int segs, float turns,
                                   float phase, Profile radius) {
        Vector3f axis = new Vector3f(b).sub(a);
        Vector3f ex = perpendicular(axis);
        Vector3f ey = new Vector3f(axis).cross(ex).normalize();
        Vector3f[] pts = new Vector3f[segs + 1];
        for (int i = 0; i <= segs; i++) {
            float t = i / (float) segs;
            // The constant is 2π, so turns counts full revolutions. Phase is in radians.
            float ang = phase + t * turns * 6.2831853f;
            // A radius profile that is 0 at t = 0 and t = 1 pins the helix ends to a and b.
            float rr = radius.at(t);
            pts[i] = new Vector3f(a).lerp(b, t)
                    .add(ex.x * Mth.cos(ang) * rr + ey.x * Mth.sin(ang) * rr,
                         ex.y * Mth.cos(ang) * rr + ey.y * Mth.sin(ang) * rr,
                         ex.z * Mth.cos(ang) * rr + ey.z * Mth.sin(ang) * rr);
        }
        return pts;
    }

    /** Puxa a cor para o branco pela fração {@code f} e multiplica por {@code mul}. */
    public static int[] tint(int r, int g, int b, float f, float mul) {
        // f = 0 keeps the color and f = 1 gives white. For example, r = 100, f = 0.5 gives 177.5,
        // and mul 1.2 gives 213. Results can exceed 255; GlowFx.vertex clamps them.
        return new int[] {(int) ((r + (255 - r) * f) * mul),
                (int) ((g + (255 - g) * f) * mul),
                (int) ((b + (255 - b) * f) * mul)};
    }
}
