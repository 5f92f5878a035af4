/*
 * Renders a magic bolt as layered sprites at its head plus an optional tail, all scaled by a size
 * and a fade computed up front. Time, spawn growth and distance from the camera feed `size`, `dim`
 * and `k`, and every later color and scale reads from them. EnergyFx.enter moves the pose to the
 * visual head and returns that point. The single popPose near the end has no matching push in this
 * method and closes that pose, so early returns must not be added between them. The tail and the
 * two spinning rings are drawn only while the bolt moves; glow, flare, core and hot center are
 * drawn every frame.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.privera.Privera;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.specialty.Specialty;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A rajada mágica: brilho, clarão, núcleo e anéis desenhados como sprites na
 * ponta, e uma cauda de feixes e hélices (ver EnergyFx). Cada especialidade tem
 * sua própria textura de núcleo e de anel; sem especialidade usa a rajada básica.
 */
public class MagicBoltRenderer extends EntityRenderer<MagicBolt> {

    private static final ResourceLocation TEXTURE = Privera.id("textures/entity/rajada.png");
    private static final ResourceLocation HALO = Privera.id("textures/entity/rajada_halo.png");
    /**
     * Indexed by specialty ordinal and filled once in the static block, so the order of the enum
     * constants must match on both sides.
     */
    private static final ResourceLocation[] CORE = new ResourceLocation[Specialty.values().length];
    private static final ResourceLocation[] RING = new ResourceLocation[Specialty.values().length];

    static {
        for (Specialty s : Specialty.values()) {
            CORE[s.ordinal()] = Privera.id("textures/entity/rajada_" + s.id() + ".png");
            RING[s.ordinal()] = Privera.id("textures/entity/rajada_" + s.id() + "_halo.png");
        }
    }

    public MagicBoltRenderer(EntityRendererProvider.Context ctx) { super(ctx); }

    /**
     * A null specialty means the basic bolt and maps to the plain texture.
     */
    public static ResourceLocation coreTexture(Specialty s) { return s == null ? TEXTURE : CORE[s.ordinal()]; }

    @Override
    public void render(MagicBolt bolt, float yaw, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        float t = bolt.tickCount + partialTicks;
        // rajadas disparadas da mão nascem pequenas e crescem nos primeiros ticks
        float born = bolt.isFromHand() ? Mth.clamp(0.2f + 0.8f * t / 4f, 0.2f, 1f) : 1f;
        float size = (bolt.isCharged() ? 0.85f : 0.55f) * bolt.glowScale() * born;
        int c = bolt.getColor();
        int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
        float glow = GlowFx.glow();

        Vec3 off = bolt.visualOffset(partialTicks);
        Vector3f head = EnergyFx.enter(pose, (float) off.x, (float) off.y, (float) off.z);
        // esmaece quando a ponta está muito perto da câmera
        float dim = (bolt.isCharged() ? 0.5f : 1.0f) * (0.4f + 0.6f * born)
            * Mth.clamp((head.length() - 0.5f) / 2.5f, 0f, 1f);
        // k is 0.5 * dim with no glow, dim at glow 1, and capped at 1.5 * dim from glow 2 upward.
        float k = Math.min(1.5f, 0.5f + 0.5f * glow) * dim;
        Specialty spec = bolt.getSpecialty();
        // pulsação em torno de 1
        float pulse = 1f + 0.08f * Mth.sin(t * 0.9f);

        Vec3 vel = bolt.visualVelocity(partialTicks);
        double speed = vel.length();
        // Prevents dividing by a near-zero speed; a still bolt gets no tail and no rings.
        if (speed > 1.0E-3) {
            Vector3f back = vel.scale(-1.0 / speed).toVector3f();
            // a cauda cresce nos primeiros ticks
            float len = (float) Math.min(3.4f * bolt.glowScale(), speed * 3.0) * Math.min(1f, t / 3f);
            // Limits the tail to 85% of the distance traveled so far; at speed 1.5 and t = 1 that
            // is 1.275.
            if (bolt.isFromHand()) len = (float) Math.min(len, speed * t * 0.85);
            if (GlowFx.trails()) {
                tail(buffers, pose, head, back, len, size, r, g, b, k, t);
            }

            ResourceLocation ring = spec == null ? HALO : RING[spec.ordinal()];
            int ringK = (int) (150f * born * dim);
            // Specialty rings are drawn in neutral gray, at most 150, so the colors of their
            // texture show through; the basic ring is tinted from the bolt color.
            int[] rc = spec == null ? EnergyFx.tint(r, g, b, 0.2f, 0.55f * born * dim)
                : new int[]{ringK, ringK, ringK};
            EnergyFx.disc(buffers, pose, ring, new Vector3f(back).mul(size * 0.35f).add(head),
                back, size * 2.3f * pulse, t * 0.25f, rc[0], rc[1], rc[2]);
            // The second ring sits farther back, is smaller, turns the other way and has two
            // thirds of the brightness.
            EnergyFx.disc(buffers, pose, ring, new Vector3f(back).mul(size * 1.25f).add(head),
                back, size * 1.45f, -t * 0.35f, rc[0] * 2 / 3, rc[1] * 2 / 3, rc[2] * 2 / 3);
        }

        if (glow > 0) {
            int[] c2 = EnergyFx.tint(r, g, b, 0f, Math.min(1.5f, glow) * 0.75f * dim);
            EnergyFx.sprite(buffers, pose, GlowFx.BRILHO, head, size * 3.4f * pulse * (0.8f + 0.2f * glow), 0f,
                c2[0], c2[1], c2[2]);
        }
        // clarão girando, mais fraco que o brilho
        int[] rays = EnergyFx.tint(r, g, b, 0.35f, 0.5f * k);
        EnergyFx.sprite(buffers, pose, EnergyFx.CLARAO, head, size * 2.9f * pulse, t * 5f, rays[0], rays[1], rays[2]);
        // O núcleo: anel girando e textura própria de cada especialidade; o
        // espírito tremula e o núcleo da adivinhação gira ao contrário.
        if (spec == null) { // BASIC — a esfera da bruxa
            int[] c0 = EnergyFx.tint(r, g, b, 0f, dim);
            EnergyFx.sprite(buffers, pose, TEXTURE, head, size * 1.9f * pulse, 0f,
                c0[0] * 3 / 4, c0[1] * 3 / 4, c0[2] * 3 / 4);
            EnergyFx.sprite(buffers, pose, HALO, head, size * 1.35f, t * 9f, c0[0], c0[1], c0[2]);
            int[] w = EnergyFx.tint(r, g, b, 0.66f, dim);
            EnergyFx.sprite(buffers, pose, TEXTURE, head, size * 0.8f * pulse, 0f, w[0], w[1], w[2]);
        } else {
            // Potions and spirit cores turn at 4 degrees per tick and the rest at 9.
            float spin = spec == Specialty.POTIONS || spec == Specialty.SPIRIT ? 4f : 9f;
            // The factor reaches 1 at dim 0.625, so the sprite stays full white until the bolt is
            // close to the camera.
            int white = (int) (255f * Math.min(1f, dim * 1.6f));
            EnergyFx.sprite(buffers, pose, RING[spec.ordinal()], head, size * 1.9f, t * spin,
                white, white, white);
            float flicker = spec == Specialty.SPIRIT ? 1f + 0.06f * Mth.sin(t * 2.3f) : pulse;
            // Brightness swings between 215 and 255 before the fade is applied.
            int bright = (int) ((235f + 20f * Mth.sin(t * 0.9f)) * Math.min(1f, dim * 1.6f));
            EnergyFx.sprite(buffers, pose, CORE[spec.ordinal()], head, size * 1.55f * flicker,
                spec == Specialty.DIVINATION ? -t * 4f : 0f, bright, bright, bright);
        }
        // coroa de quase-branco colorido sobre o centro
        int hot = (int) (110f * Math.min(1.5f, 0.5f + 0.5f * glow) * dim);
        EnergyFx.sprite(buffers, pose, GlowFx.BRILHO, head, size * 0.75f, 0f,
            hot + (int) (r * dim) / 4, hot + (int) (g * dim) / 4, hot + (int) (b * dim) / 4);
        // Closes the pose that EnergyFx.enter opened.
        pose.popPose();
        super.render(bolt, yaw, partialTicks, pose, buffers, light);
    }

    /** A cauda: feixe largo, feixe-núcleo mais curto e duas hélices, todos sumindo em direção ao fim. */
    private static void tail(MultiBufferSource buffers, PoseStack pose, Vector3f head, Vector3f back,
                             float len, float size, int r, int g, int b, float k, float t) {
        // A tail this short is skipped, which also covers the zero length right after spawn.
        if (len < 0.05f) return;
        Vector3f end = new Vector3f(back).mul(len).add(head);
        Vector3f[] line = EnergyFx.line(head, end, 8);
        int[] halo = EnergyFx.tint(r, g, b, 0.05f, 0.85f * k);
        int[] core = EnergyFx.tint(r, g, b, 0.75f, k);
        int[] wire = EnergyFx.tint(r, g, b, 0.45f, k);
        // Quadratic fade: full at the head, 0.25 halfway, 0 at the end.
        EnergyFx.Profile fade = tt -> (1f - tt) * (1f - tt);
        // Feixe largo que se estreita, feixe-núcleo que afunila e hélices em volta.
        EnergyFx.ribbon(buffers, pose, EnergyFx.FEIXE, line,
            tt -> size * 1.25f * (1f - 0.75f * tt), fade, halo[0], halo[1], halo[2], t * 0.11f, 0.3f);
        // The inner beam spans 70% of the tail and tapers to zero width.
        EnergyFx.ribbon(buffers, pose, EnergyFx.FEIXE,
            EnergyFx.line(head, new Vector3f(back).mul(len * 0.7f).add(head), 6),
            tt -> size * 0.5f * (1f - tt), fade, core[0], core[1], core[2], t * 0.19f, 0.4f);
        for (int i = 0; i < 2; i++) {
            // The phase offset of pi puts the two helices on opposite sides of the axis.
            Vector3f[] helix = EnergyFx.helix(head, end, 18, 1.6f, t * 0.85f + i * (float) Math.PI,
                tt -> size * (0.3f + 0.35f * Mth.sin(tt * (float) Math.PI)) * (1f - 0.5f * tt));
            EnergyFx.ribbon(buffers, pose, EnergyFx.FIO, helix, tt -> size * 0.3f * (1f - 0.5f * tt),
                tt -> 1f - tt, wire[0], wire[1], wire[2], t * 0.2f, 0.7f);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(MagicBolt entity) { return coreTexture(entity.getSpecialty()); }
}
