/*
 * Spawns, animates and draws the mod's magic particles, with each Style setting its own motion,
 * fade, sprite frame and geometry. Provider builds one MagicParticle per spawn request, dropping
 * non-essential ones by the configured density. The constructor reads the options and client
 * config and sets size, lifetime and velocity per style. Each tick records the trail, then runs
 * the per-style motion and envelope. render turns that state into camera-facing quads, ribbons for
 * trails and electric arcs, flat double-sided discs or turning cards, and uses
 * getRenderBoundingBox to keep the extra geometry from being culled.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privera.Privera;
import dev.privera.config.PriveraClientConfig;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class MagicParticle extends TextureSheetParticle {

    /**
     * Each constant's frames value is the frame count of its sprite set, so sprite lookups use
     * sprites.get(i, frames - 1) to pick frame i of frames.
     */
    public enum Style {
        MAGIA(8), FAISCA(4), RUNA(8), ANEL(6), ALMA(4), PETALA(4), FOLHA(4), TRILHA(4),
        CLARAO(6), NEVOA(4), ARCO(2), FIO(4),
        ESTRELA(8), CARTA(4), BOLHA(6), GOTA(4), HEXA(8), FLOR(6), CIRCULO(6);

        public final int frames;

        Style(int frames) {
            this.frames = frames;
        }

        /**
         * Selects the render type in getRenderType: only PETALA, FOLHA and FLOR are drawn
         * translucent, and every other style blends additively.
         */
        public boolean additive() {
            return this != PETALA && this != FOLHA && this != FLOR;
        }

        /**
         * Styles returning true get a soft enlarged halo quad drawn behind the sprite when glow is
         * above zero.
         */
        public boolean halo() {
            return switch (this) {
                case MAGIA, FAISCA, RUNA, ALMA, TRILHA, CLARAO, FIO, ESTRELA, CARTA, BOLHA,
                     GOTA, HEXA -> true;
                default -> false;
            };
        }

        /** Estilos que rastreiam posições recentes formando uma cauda atrás do brilho. */
        public boolean trail() {
            return switch (this) {
                case MAGIA, FAISCA, ALMA, TRILHA, FIO, ESTRELA, GOTA -> true;
                default -> false;
            };
        }

        /** Quanto aproximar a cor do branco-quente para uma leitura luminosa. */
        public float whiten() {
            // Used in render as w = whiten * min(1, glow) to blend the colour toward white: with
            // whiten 0.6, glow 1 and a channel of 0.2, the drawn channel is 0.2 + 0.8 * 0.6 =
            // 0.68.
            return switch (this) {
                case MAGIA, FIO, ESTRELA, GOTA -> 0.45F;
                case FAISCA, TRILHA, CLARAO, ARCO -> 0.6F;
                case ANEL, NEVOA, CIRCULO -> 0.1F;
                case PETALA, FOLHA, FLOR -> 0.0F;
                default -> 0.3F;
            };
        }

        /** Estilos que nunca são pulados pela densidade de partículas. */
        public boolean essential() {
            // Essential styles bypass the density roll in Provider, so they spawn even at the
            // lowest density.
            return this == CIRCULO || this == ANEL || this == CLARAO || this == ARCO;
        }
    }

    /** Contagem de partículas criadas por estilo. */
    public static final int[] CREATED = new int[Style.values().length];

    /**
     * Shared atlas sprites, looked up on each render through sprite(); when one is missing, that
     * halo, trail or arc layer is skipped.
     */
    private static final ResourceLocation HALO = Privera.id("halo");
    private static final ResourceLocation TRAIL = Privera.id("trilha_0");
    private static final ResourceLocation ARC = Privera.id("arco_0");

    /**
     * Upper bound on the configured trail length, which also caps the size of the trail arrays.
     */
    private static final int TRAIL_MAX = 16;

    private final SpriteSet sprites;
    private final Style style;
    private final float baseSize;
    /**
     * Per-particle random rotation step, from -0.125 to 0.125, scaled differently by each style
     * that rolls.
     */
    private final float spin;
    /**
     * Random offset from 0 to 2π that desynchronises the sine-driven sway and wobble of particles
     * spawned together.
     */
    private final float phase;
    /**
     * Glow strength from the client config, read once at spawn; it scales whitening, halo size and
     * halo alpha.
     */
    private final float glow;
    /** Cor original (para o halo, mais saturado que a partícula). */
    private final float cr, cg, cb;
    /**
     * Variant from the options; only CIRCULO reads it, to choose its frame.
     */
    private final int variant;
    /**
     * Peak alpha the fade envelopes multiply into; only NEVOA lowers it, to 0.42.
     */
    private float baseAlpha = 1F;

    // cauda de posições (estilos com trail)
    private final double[] trailX, trailY, trailZ;
    private int trailCount, trailLen;

    // arco elétrico (estilos ARCO e FIO): endpoints e geometria jitter
    private double ex, ey, ez, cx, cy, cz, sx, sy, sz; // cx.. = ponto de controle (FIO)
    /**
     * Packed x,y,z triples relative to the arc start (sx, sy, sz), rebuilt by rebuildArc; fork
     * uses the same layout and origin and is empty when no branch was rolled.
     */
    private float[] arc = new float[0];   // pontos x,y,z relativos ao início
    private float[] fork = new float[0];

    /**
     * For ARCO and FIO the velocity arguments are read as the offset from the spawn point to the
     * far endpoint and are then zeroed, so those styles do not drift.
     */
    protected MagicParticle(ClientLevel level, double x, double y, double z,
                            double vx, double vy, double vz, MagicParticleOptions options,
                            SpriteSet sprites, Style style) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;
        this.style = style;
        this.variant = options.variant();
        this.friction = 0.96F;
        // Adds up to ±0.01 of random jitter per axis so particles from one burst spread apart.
        this.xd = vx + (random.nextDouble() - 0.5D) * 0.02D;
        this.yd = vy + (random.nextDouble() - 0.5D) * 0.02D;
        this.zd = vz + (random.nextDouble() - 0.5D) * 0.02D;
        // Variação de tom por partícula mantém a matéria viva em vez de chapada.
        float shade = 0.9F + random.nextFloat() * 0.1F;
        this.cr = options.color().x() * shade;
        this.cg = options.color().y() * shade;
        this.cb = options.color().z() * shade;
        this.rCol = cr;
        this.gCol = cg;
        this.bCol = cb;
        this.hasPhysics = false;
        this.phase = random.nextFloat() * Mth.TWO_PI;
        this.spin = (random.nextFloat() - 0.5F) * 0.25F;
        this.glow = (float) PriveraClientConfig.particleGlow();

        // Trails need both the style flag and the config switch; otherwise trailLen stays 0 and
        // tick never records positions.
        boolean trails = style.trail() && PriveraClientConfig.particleTrails();
        this.trailLen = trails ? Math.min(TRAIL_MAX, PriveraClientConfig.trailLength()) : 0;
        // At least one slot is allocated so the arrays are never zero-length, even though trail
        // code runs only when trailLen is above 0.
        this.trailX = new double[Math.max(1, trailLen)];
        this.trailY = new double[Math.max(1, trailLen)];
        this.trailZ = new double[Math.max(1, trailLen)];
        // Every style's size is multiplied by the options scale, except CIRCULO, which uses it
        // directly with a floor of 0.3.
        final float s = options.scale();

        switch (style) {
            case FAISCA -> {
                this.quadSize *= 0.5F * s;
                this.lifetime = 6 + random.nextInt(8);
                this.gravity = 0.6F;
                this.friction = 0.9F;
                this.hasPhysics = true;
            }
            case RUNA -> {
                this.quadSize = 0.22F * s;
                this.lifetime = 24 + random.nextInt(16);
                this.yd = 0.02D + random.nextDouble() * 0.02D;
                this.xd *= 0.3D;
                this.zd *= 0.3D;
                // pickSprite picks one random frame that then stays fixed, unlike the age-driven
                // styles.
                pickSprite(sprites);
            }
            case ANEL -> {
                this.quadSize = 0.2F * s;
                this.lifetime = 12 + random.nextInt(4);
                this.xd = this.yd = this.zd = 0D;
            }
            case ALMA -> {
                this.quadSize = 0.16F * s;
                this.lifetime = 26 + random.nextInt(18);
                this.yd = 0.03D + random.nextDouble() * 0.02D;
            }
            case PETALA, FOLHA -> {
                this.quadSize = 0.09F * s;
                this.lifetime = 40 + random.nextInt(30);
                this.gravity = 0.05F;
                this.friction = 0.98F;
                this.hasPhysics = true;
                this.roll = random.nextFloat() * Mth.TWO_PI;
                pickSprite(sprites);
            }
            case TRILHA -> {
                this.quadSize = 0.06F * s;
                this.lifetime = 8 + random.nextInt(6);
                this.friction = 0.86F;
                pickSprite(sprites);
            }
            case CLARAO -> {
                this.quadSize = 0.45F * s;
                this.lifetime = 6;
                this.xd = this.yd = this.zd = 0D;
                this.roll = random.nextFloat() * Mth.TWO_PI;
            }
            case NEVOA -> {
                this.quadSize = 0.5F * s * (0.8F + 0.4F * random.nextFloat());
                this.lifetime = 30 + random.nextInt(24);
                this.friction = 0.93F;
                this.roll = random.nextFloat() * Mth.TWO_PI;
                this.baseAlpha = 0.42F;
                pickSprite(sprites);
            }
            case ARCO -> {
                this.quadSize = 0.05F * s;
                this.lifetime = 5 + random.nextInt(3);
                // The arc runs from the spawn point to spawn + velocity and gets its first
                // jittered shape immediately so the first frame has geometry.
                this.sx = x; this.sy = y; this.sz = z;
                this.ex = x + vx; this.ey = y + vy; this.ez = z + vz;
                this.xd = this.yd = this.zd = 0D;
                rebuildArc();
            }
            case FIO -> {
                this.quadSize = 0.07F * s;
                this.sx = x; this.sy = y; this.sz = z;
                this.ex = x + vx; this.ey = y + vy; this.ez = z + vz;
                double len = Math.sqrt(vx * vx + vy * vy + vz * vz);
                // Longer threads last longer: an offset of length 10 gives 10 + 14 = 24 ticks,
                // clamped to 10–34.
                this.lifetime = (int) Mth.clamp(10D + len * 1.4D, 10D, 34D);
                // Controle lateral: bezier suaviza o vetor reto do emissor.
                Vec3 dir = len < 1.0E-4D ? new Vec3(0, 1, 0) : new Vec3(vx / len, vy / len, vz / len);
                // Crossing with world up gives a horizontal side axis; for a vertical thread the
                // cross product vanishes and the x axis is used instead.
                Vec3 side = dir.cross(new Vec3(0, 1, 0));
                side = side.lengthSqr() < 1.0E-4D ? new Vec3(1, 0, 0) : side.normalize();
                // The control point is shifted sideways by up to ±0.3 of the length and raised by
                // 0.1 to 0.3 of it, so the path bows and arcs upward.
                double bend = (random.nextDouble() - 0.5D) * len * 0.6D;
                this.cx = (sx + ex) / 2D + side.x * bend;
                this.cy = (sy + ey) / 2D + len * (0.1D + random.nextDouble() * 0.2D);
                this.cz = (sz + ez) / 2D + side.z * bend;
                this.xd = this.yd = this.zd = 0D;
                pickSprite(sprites);
            }
            case ESTRELA -> {
                this.quadSize = 0.12F * s * (0.8F + 0.4F * random.nextFloat());
                this.lifetime = 18 + random.nextInt(18);
                this.friction = 0.92F;
                this.yd += 0.004D;
                this.roll = random.nextFloat() * Mth.TWO_PI;
            }
            case CARTA -> {
                this.quadSize = 0.13F * s;
                this.lifetime = 30 + random.nextInt(14);
                this.friction = 0.9F;
                this.yd = 0.015D + random.nextDouble() * 0.015D;
                pickSprite(sprites);
            }
            case BOLHA -> {
                this.quadSize = 0.08F * s * (0.7F + 0.6F * random.nextFloat());
                this.lifetime = 20 + random.nextInt(16);
                this.friction = 0.9F;
                this.yd = 0.02D + random.nextDouble() * 0.02D;
                // Picks one of the first four bubble frames at random; frames 4 and 5 are left for
                // the pop at the end of life in tick.
                this.setSprite(sprites.get(random.nextInt(4), Style.BOLHA.frames - 1));
            }
            case GOTA -> {
                this.quadSize = 0.05F * s;
                this.lifetime = 14 + random.nextInt(10);
                this.gravity = 0.55F;
                this.friction = 0.97F;
                this.hasPhysics = true;
                pickSprite(sprites);
            }
            case HEXA -> {
                this.quadSize = 0.16F * s;
                this.lifetime = 24 + random.nextInt(12);
                this.friction = 0.9F;
                this.yd = 0.008D + random.nextDouble() * 0.01D;
                this.roll = random.nextFloat() * Mth.TWO_PI;
                pickSprite(sprites);
            }
            case FLOR -> {
                this.quadSize = 0.12F * s * (0.8F + 0.4F * random.nextFloat());
                this.lifetime = 40 + random.nextInt(24);
                this.xd = this.zd = this.yd = 0D;
            }
            case CIRCULO -> {
                this.quadSize = Math.max(0.3F, s);
                this.lifetime = 34;
                this.xd = this.yd = this.zd = 0D;
                this.roll = random.nextFloat() * Mth.TWO_PI;
                // A variante escolhe qual frame de círculo usar.
                this.setSprite(sprites.get(Mth.clamp(variant, 0, Style.CIRCULO.frames - 1),
                        Style.CIRCULO.frames - 1));
            }
            default -> {
                this.quadSize *= 0.75F * s;
                // Lifetime is inversely related to a random value: a roll of 0 gives 8 / 0.2 = 40,
                // a roll of 1 gives 8, each multiplied by the scale and clamped to 4–60 ticks.
                this.lifetime = (int) Mth.clamp((8F / (random.nextFloat() * 0.8F + 0.2F)) * s, 4F, 60F);
            }
        }
        // Saved after the switch so tick can scale size relative to the spawn size.
        this.baseSize = this.quadSize;
        this.alpha = this.baseAlpha;
        // Estilos de brilho usam o spritesheet por idade (crescer/esfriar/rotacionar).
        if (style == Style.MAGIA || style == Style.FAISCA || style == Style.ALMA || style == Style.ANEL
                || style == Style.CLARAO || style == Style.ESTRELA || style == Style.ARCO || style == Style.FLOR) {
            // Sets the starting frame for age-driven styles; some of them, such as MAGIA and
            // CLARAO, keep advancing it in tick.
            setSpriteFromAge(sprites);
        }
        CREATED[style.ordinal()]++;
    }

    @Override
    public void tick() {
        // The position is recorded before movement, so the trail lags the head by one tick.
        if (trailLen > 0) {
            pushTrail();
        }
        // FIO replaces the base tick entirely, so it has no velocity, gravity or collision and
        // moves only along its curve.
        if (style == Style.FIO) {
            tickThread();
            return;
        }
        super.tick();
        // super.tick has already advanced age, and the max guards against a zero lifetime; t runs
        // from 0 to about 1 over the life.
        final float t = (float) age / Math.max(1, lifetime);
        switch (style) {
            case RUNA, HEXA -> {
                this.oRoll = this.roll;
                this.roll += spin * 0.5F;
                // Fades in over the first 20% and out after 60%: at t = 0.8 alpha is baseAlpha *
                // (1 - 0.2 / 0.4) = half.
                this.alpha = baseAlpha * (t < 0.2F ? t / 0.2F : t > 0.6F ? Mth.clamp(1F - (t - 0.6F) / 0.4F, 0F, 1F) : 1F);
                this.quadSize = baseSize * (0.8F + 0.3F * t);
            }
            case ANEL -> {
                setSpriteFromAge(sprites);
                // Ease-out growth to ten times the base size: at t = 0.5 the factor is 1 + 9 *
                // 0.75 = 7.75.
                this.quadSize = baseSize * (1F + 9F * (1F - (1F - t) * (1F - t)));
                this.alpha = 1F - t * t;
            }
            case ALMA -> {
                setSpriteFromAge(sprites);
                this.xd += Math.sin(age * 0.35F + phase) * 0.004D;
                this.zd += Math.cos(age * 0.35F + phase) * 0.004D;
                this.alpha = t > 0.5F ? Mth.clamp(1F - (t - 0.5F) / 0.5F, 0F, 1F) : 1F;
            }
            case PETALA, FOLHA -> {
                this.oRoll = this.roll;
                this.roll += spin;
                this.xd += Math.sin(age * 0.2F + phase) * 0.003D;
                this.zd += Math.cos(age * 0.17F + phase) * 0.003D;
                this.alpha = t > 0.75F ? Mth.clamp(1F - (t - 0.75F) / 0.25F, 0F, 1F) : 1F;
            }
            case TRILHA -> this.alpha = 1F - t * t;
            case CLARAO -> {
                setSpriteFromAge(sprites);
                float e = 1F - (1F - t) * (1F - t);
                this.quadSize = baseSize * (0.6F + 1.4F * e);
                this.alpha = 1F - t * t;
            }
            case NEVOA -> {
                this.oRoll = this.roll;
                this.roll += spin * 0.15F;
                this.quadSize = baseSize * (1F + 0.7F * t);
                // A sine over the whole life gives a fade in and out that peaks at mid-life.
                this.alpha = baseAlpha * Mth.sin((float) Math.PI * t);
                this.xd += Math.sin(age * 0.1F + phase) * 0.0015D;
                this.zd += Math.cos(age * 0.1F + phase) * 0.0015D;
            }
            case ARCO -> {
                // O pulso: a geometria jitter-a a cada dois ticks (como um raio de verdade).
                if (age % 2 == 0) {
                    rebuildArc();
                }
                setSpriteFromAge(sprites);
                // Random flicker between 0.6 and 1.0, dimmed linearly to half by the end of life.
                this.alpha = (0.6F + 0.4F * random.nextFloat()) * (1F - t * 0.5F);
            }
            case ESTRELA -> {
                this.oRoll = this.roll;
                this.roll += spin * 0.4F;
                // Ping-pongs through the frames every two ticks with a period of 2 * frames - 2
                // (14 for 8 frames): 0 to 7, then back 6 to 1. For example age 18 gives f = 9,
                // mirrored to 14 - 9 = 5.
                int f = (age / 2) % (Style.ESTRELA.frames * 2 - 2);
                if (f >= Style.ESTRELA.frames) {
                    f = Style.ESTRELA.frames * 2 - 2 - f;
                }
                this.setSprite(sprites.get(f, Style.ESTRELA.frames - 1));
                this.quadSize = baseSize * (0.85F + 0.25F * Mth.sin(age * 0.6F + phase));
                // Ramps in over the first sixth of life and fades out over the last 30%.
                this.alpha = t > 0.7F ? Mth.clamp(1F - (t - 0.7F) / 0.3F, 0F, 1F) : Math.min(1F, t * 6F);
            }
            case CARTA -> {
                this.xd += Math.sin(age * 0.15F + phase) * 0.002D;
                this.zd += Math.cos(age * 0.15F + phase) * 0.002D;
                this.alpha = t < 0.15F ? t / 0.15F : t > 0.75F ? Mth.clamp(1F - (t - 0.75F) / 0.25F, 0F, 1F) : 1F;
            }
            case BOLHA -> {
                this.xd += Math.sin(age * 0.5F + phase) * 0.003D;
                this.zd += Math.cos(age * 0.45F + phase) * 0.003D;
                // In the last three ticks the bubble swaps to frame 4, then frame 5 on the final
                // tick, and swells by 35% as it pops.
                if (lifetime - age <= 3) {
                    this.setSprite(sprites.get(lifetime - age <= 1 ? 5 : 4, Style.BOLHA.frames - 1));
                    this.quadSize = baseSize * 1.35F;
                }
            }
            case GOTA -> this.alpha = t > 0.8F ? Mth.clamp(1F - (t - 0.8F) / 0.2F, 0F, 1F) : 1F;
            case FLOR -> {
                // The flower opens over the first 35% of life: at t = 0.175, open = 0.5 gives
                // frame round(2.5) = 3 and size factor 0.75; it holds full size and then shrinks
                // after 80%.
                float open = Mth.clamp(t / 0.35F, 0F, 1F);
                this.setSprite(sprites.get(Math.round(open * (Style.FLOR.frames - 1)), Style.FLOR.frames - 1));
                this.quadSize = baseSize * (t < 0.35F ? 0.5F + 0.5F * open : t > 0.8F ? Mth.clamp(1F - (t - 0.8F) / 0.2F, 0F, 1F) : 1F);
                this.alpha = t > 0.85F ? Mth.clamp(1F - (t - 0.85F) / 0.15F, 0F, 1F) : 1F;
            }
            case CIRCULO -> {
                this.oRoll = this.roll;
                this.roll += 0.025F;
                // Ease-out growth from 35% to full size over the first 18% of life while the disc
                // turns steadily.
                float grow = Mth.clamp(t / 0.18F, 0F, 1F);
                this.quadSize = baseSize * (0.35F + 0.65F * (1F - (1F - grow) * (1F - grow)));
                this.alpha = t > 0.6F ? Mth.clamp(1F - (t - 0.6F) / 0.4F, 0F, 1F) : 1F;
            }
            default -> {
                setSpriteFromAge(sprites);
                // Full alpha until 60% of lifetime, then a linear fade to 0 over the remaining
                // 40%.
                this.alpha = age > lifetime * 0.6F ? Mth.clamp(1F - (age - lifetime * 0.6F) / (lifetime * 0.4F), 0F, 1F) : 1F;
            }
        }
    }

    /** Empurra a posição atual para a cauda, descartando a mais antiga. */
    private void pushTrail() {
        // Shifts only the valid entries, at most trailLen - 1 of them, so the oldest point falls
        // off once the ring is full; trailCount then stays at trailLen.
        int n = Math.min(trailCount, trailLen - 1);
        for (int i = n; i > 0; i--) {
            trailX[i] = trailX[i - 1];
            trailY[i] = trailY[i - 1];
            trailZ[i] = trailZ[i - 1];
        }
        trailX[0] = this.x;
        trailY[0] = this.y;
        trailZ[0] = this.z;
        trailCount = Math.min(trailCount + 1, trailLen);
    }

    /** Movimento do FIO: bezier quadrática + nervura que treme entre os extremos. */
    private void tickThread() {
        // The previous position is stored first so render can interpolate between ticks as the
        // base tick would.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // Age is compared and then incremented, matching the base particle's removal rule.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        float t = (float) age / lifetime;
        // Smoothstep easing makes the thread start and stop gently along the quadratic Bézier from
        // start through the control point to the end.
        float e = t * t * (3F - 2F * t); // ease suave
        double u = 1F - e;
        // A sideways wobble, added to x and subtracted from z, that dies out linearly toward the
        // end.
        double wob = Math.sin(age * 0.9F + phase) * 0.05D * (1F - t);
        this.x = u * u * sx + 2D * u * e * cx + e * e * ex + wob;
        this.y = u * u * sy + 2D * u * e * cy + e * e * ey;
        this.z = u * u * sz + 2D * u * e * cz + e * e * ez - wob;
        // Cycles through the four frames one per tick.
        this.setSprite(sprites.get(age % Style.FIO.frames, Style.FIO.frames - 1));
        // Starts at 0.3 alpha and reaches full by t = 0.14, then fades out over the last 15%.
        this.alpha = t > 0.85F ? Mth.clamp(1F - (t - 0.85F) / 0.15F, 0F, 1F) : Math.min(1F, t * 5F + 0.3F);
    }

    /** (Re)monta o arco elétrico: zig-zag ao longo da reta sx→ex + um galho opcional. */
    private void rebuildArc() {
        float dx = (float) (ex - sx), dy = (float) (ey - sy), dz = (float) (ez - sz);
        float len = Mth.sqrt(dx * dx + dy * dy + dz * dz);
        // About four segments per block, clamped to 4–28: an arc of length 2 gets 8 segments and
        // an amplitude of 0.12 + 0.06 * √2 ≈ 0.205.
        int n = Mth.clamp((int) (len * 4F), 4, 28);
        float amp = 0.12F + 0.06F * Mth.sqrt(len);
        arc = new float[(n + 1) * 3];
        for (int i = 0; i <= n; i++) {
            float k = (float) i / n;
            // sin(πk) is zero at k = 0 and k = 1, so the jitter leaves both endpoints exactly on
            // the start and end.
            float env = Mth.sin((float) Math.PI * k); // ancora nas pontas
            arc[i * 3] = dx * k + (random.nextFloat() - 0.5F) * 2F * amp * env;
            arc[i * 3 + 1] = dy * k + (random.nextFloat() - 0.5F) * 2F * amp * env;
            arc[i * 3 + 2] = dz * k + (random.nextFloat() - 0.5F) * 2F * amp * env;
        }
        // Forks need at least six segments; the fork starts at a point from 2 to n - 3, away from
        // both ends.
        if (n >= 6 && random.nextFloat() < 0.7F) {
            int from = 2 + random.nextInt(n - 4);
            int m = 3;
            fork = new float[(m + 1) * 3];
            float bx = arc[from * 3], by = arc[from * 3 + 1], bz = arc[from * 3 + 2];
            // Each of the three fork segments is about one main segment long.
            float step = len / n;
            // A random direction whose y is biased upward (range -0.3 to 0.7), normalised and
            // added to half the arc direction so the branch leans forward.
            float fx = random.nextFloat() - 0.5F, fy = random.nextFloat() - 0.3F, fz = random.nextFloat() - 0.5F;
            float fl = Mth.sqrt(fx * fx + fy * fy + fz * fz) + 1.0E-4F;
            for (int j = 0; j <= m; j++) {
                fork[j * 3] = bx + (dx / len * 0.5F + fx / fl) * step * j + (random.nextFloat() - 0.5F) * amp * 0.6F;
                fork[j * 3 + 1] = by + (dy / len * 0.5F + fy / fl) * step * j + (random.nextFloat() - 0.5F) * amp * 0.6F;
                fork[j * 3 + 2] = bz + (dz / len * 0.5F + fz / fl) * step * j + (random.nextFloat() - 0.5F) * amp * 0.6F;
            }
        } else {
            fork = new float[0];
        }
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.getPosition();
        // Positions are made camera-relative, as the vertex buffer expects.
        float px = (float) (Mth.lerp(partialTicks, xo, x) - cam.x());
        float py = (float) (Mth.lerp(partialTicks, yo, y) - cam.y());
        float pz = (float) (Mth.lerp(partialTicks, zo, z) - cam.z());
        // Branqueamento proporcional ao glow.
        float w = style.whiten() * Math.min(1F, glow);
        float wr = cr + (1F - cr) * w;
        float wg = cg + (1F - cg) * w;
        float wb = cb + (1F - cb) * w;
        // Always full brightness, because getLightColor is overridden.
        int light = getLightColor(partialTicks);
        switch (style) {
            case ANEL, CIRCULO -> {
                // Two horizontal quads, one facing up and one facing down with mirrored roll, so
                // the disc is visible from above and below.
                Quaternionf flat = new Quaternionf().rotationX(-Mth.HALF_PI).rotateZ(Mth.lerp(partialTicks, oRoll, roll));
                Quaternionf back = new Quaternionf().rotationX(Mth.HALF_PI).rotateZ(-Mth.lerp(partialTicks, oRoll, roll));
                float size = getQuadSize(partialTicks);
                // Círculo ganha um aro extra de brilho.
                if (style == Style.CIRCULO && glow > 0F) {
                    // The glow rim uses the unwhitened colour and sits slightly below the main
                    // disc so the two layers do not share a plane.
                    quad(buffer, flat, px, py + 0.01F, pz, size * 1.08F, getU0(), getU1(), getV0(), getV1(), cr, cg, cb, alpha * 0.35F * glow, light);
                }
                quad(buffer, flat, px, py + 0.02F, pz, size, getU0(), getU1(), getV0(), getV1(), wr, wg, wb, alpha, light);
                quad(buffer, back, px, py + 0.02F, pz, size, getU0(), getU1(), getV0(), getV1(), wr, wg, wb, alpha, light);
            }
            // The arc is anchored at its start point rather than the interpolated position; the
            // arc points are stored relative to that start.
            case ARCO -> renderArc(buffer, camera, (float) (sx - cam.x()), (float) (sy - cam.y()), (float) (sz - cam.z()), wr, wg, wb, light);
            default -> {
                // The trail is drawn before the head sprite, so the head and its halo are written
                // after it.
                if (trailLen > 0 && trailCount > 0) {
                    renderTrail(buffer, camera, partialTicks, px, py, pz, wr, wg, wb, light);
                }
                Quaternionf rot = new Quaternionf(camera.rotation());
                if (style == Style.FLOR) {
                    // A flor só acompanha a câmera em torno do eixo vertical.
                    rot.set(0F, camera.rotation().y, 0F, camera.rotation().w);
                }
                // Styles that never set roll keep it at 0 and skip the extra rotation.
                if (roll != 0F) {
                    rot.rotateZ(Mth.lerp(partialTicks, oRoll, roll));
                }
                float size = getQuadSize(partialTicks);
                if (style.halo() && glow > 0F) {
                    TextureAtlasSprite halo = sprite(HALO);
                    if (halo != null) {
                        // With glow 1 the halo is 2.8 times the sprite (2.6 for CLARAO), and its
                        // alpha is capped by a glow factor of 1.5.
                        float hs = size * (style == Style.CLARAO ? 2.6F : 2.8F) * (0.75F + 0.25F * glow);
                        quad(buffer, rot, px, py, pz, hs, halo.getU0(), halo.getU1(), halo.getV0(), halo.getV1(), cr, cg, cb, alpha * 0.34F * Math.min(1.5F, glow), light);
                    }
                }
                float u0 = getU0(), u1 = getU1();
                if (style == Style.CARTA) {
                    // Carta gira em torno do próprio eixo vertical e mostra o verso.
                    float turn = (age + partialTicks) * 0.22F + phase;
                    Quaternionf front = new Quaternionf(camera.rotation()).rotateY(turn);
                    // The back face is turned half a turn, which mirrors its U coordinates against
                    // the front, so the texture reads unmirrored from behind.
                    Quaternionf back = new Quaternionf(camera.rotation()).rotateY(turn + (float) Math.PI);
                    quad(buffer, front, px, py, pz, size, u0, u1, getV0(), getV1(), wr, wg, wb, alpha, light);
                    quad(buffer, back, px, py, pz, size, u0, u1, getV0(), getV1(), wr, wg, wb, alpha, light);
                    // Returns early so the plain camera-facing quad below is not drawn over the
                    // turning card.
                    return;
                }
                quad(buffer, rot, px, py, pz, size, u0, u1, getV0(), getV1(), wr, wg, wb, alpha, light);
            }
        }
    }

    private void renderTrail(VertexConsumer buffer, Camera camera, float partialTicks,
                             float px, float py, float pz, float r, float g, float b, int light) {
        TextureAtlasSprite tex = sprite(TRAIL);
        if (tex == null) {
            return;
        }
        Vec3 cam = camera.getPosition();
        // Trail width starts from the current size, wider for TRILHA, and tapers along the trail.
        float width = getQuadSize(partialTicks) * (style == Style.TRILHA ? 1.6F : 0.9F);
        float ax = px, ay = py, az = pz;
        int n = trailCount;
        for (int i = 0; i < n; i++) {
            float bx = (float) (trailX[i] - cam.x());
            float by = (float) (trailY[i] - cam.y());
            float bz = (float) (trailZ[i] - cam.z());
            // Width and alpha fall linearly with segment index: with four points, the first
            // segment goes from 1.0 to 0.75 of full and the last from 0.25 to 0.
            float k0 = (float) i / n, k1 = (float) (i + 1) / n;
            ribbon(buffer, ax, ay, az, bx, by, bz, width * (1F - k0), width * (1F - k1),
                    tex, r, g, b, alpha * 0.85F * (1F - k0), alpha * 0.85F * (1F - k1), light);
            // Each segment starts where the previous one ended, beginning at the interpolated head
            // position.
            ax = bx; ay = by; az = bz;
        }
    }

    private void renderArc(VertexConsumer buffer, Camera camera, float ox, float oy, float oz,
                           float r, float g, float b, int light) {
        TextureAtlasSprite tex = sprite(ARC);
        TextureAtlasSprite soft = sprite(TRAIL);
        if (tex == null || soft == null) {
            return;
        }
        // The core ribbon is as wide as the particle; the halo ribbon is 4.5 times that, scaled
        // from 0.6 to 1.0 by glow.
        float core = quadSize;
        float halo = quadSize * 4.5F * (0.6F + 0.4F * glow);
        float[][] layers = {arc, fork};
        for (float[] pts : layers) {
            // An empty fork gives n = -1, so its loop does not run.
            int n = pts.length / 3 - 1;
            for (int i = 0; i < n; i++) {
                float ax = ox + pts[i * 3], ay = oy + pts[i * 3 + 1], az = oz + pts[i * 3 + 2];
                float bx = ox + pts[i * 3 + 3], by = oy + pts[i * 3 + 4], bz = oz + pts[i * 3 + 5];
                // Fork ribbons start at 0.6 width and taper along the branch, while the main arc
                // keeps full width.
                float thin = pts == fork ? 0.6F * (1F - (float) i / n) : 1F;
                // Fita larga de brilho + nervura branca quente por cima: leitura de raio.
                if (glow > 0F) {
                    ribbon(buffer, ax, ay, az, bx, by, bz, halo * thin, halo * thin, soft, cr, cg, cb, alpha * 0.30F * Math.min(1.5F, glow), alpha * 0.30F * Math.min(1.5F, glow), light);
                }
                ribbon(buffer, ax, ay, az, bx, by, bz, core * thin, core * thin, tex, r, g, b, alpha, alpha, light);
            }
        }
    }

    /** Desenha uma fita (quad esticado) entre A e B, olhando para a câmera; devolve o comprimento. */
    private static float ribbon(VertexConsumer buffer, float ax, float ay, float az, float bx, float by, float bz,
                                float wa, float wb, TextureAtlasSprite tex, float r, float g, float b,
                                float alphaA, float alphaB, int light) {
        // All coordinates are camera-relative, so the camera sits at the origin.
        Vector3f d = new Vector3f(bx - ax, by - ay, bz - az);
        float len = d.length();
        if (len < 1.0E-4F) {
            return 0F;
        }
        // Crossing the segment with the vector from the camera to A gives a side axis
        // perpendicular to both, so the ribbon faces the viewer; it returns 0 and draws nothing
        // when the segment is degenerate or points straight at the camera.
        Vector3f side = new Vector3f(d).cross(ax, ay, az);
        if (side.lengthSquared() < 1.0E-8F) {
            return 0F;
        }
        side.normalize();
        float u0 = tex.getU0(), u1 = tex.getU1(), v0 = tex.getV0(), v1 = tex.getV1();
        float sax = side.x * wa, say = side.y * wa, saz = side.z * wa;
        float sbx = side.x * wb, sby = side.y * wb, sbz = side.z * wb;
        // Eight vertices form the same quad twice with opposite winding, so the ribbon shows from
        // either side; U runs from A to B and V across the width.
        vertex(buffer, ax + sax, ay + say, az + saz, u0, v0, r, g, b, alphaA, light);
        vertex(buffer, ax - sax, ay - say, az - saz, u0, v1, r, g, b, alphaA, light);
        vertex(buffer, bx - sbx, by - sby, bz - sbz, u1, v1, r, g, b, alphaB, light);
        vertex(buffer, bx + sbx, by + sby, bz + sbz, u1, v0, r, g, b, alphaB, light);
        vertex(buffer, bx + sbx, by + sby, bz + sbz, u1, v0, r, g, b, alphaB, light);
        vertex(buffer, bx - sbx, by - sby, bz - sbz, u1, v1, r, g, b, alphaB, light);
        vertex(buffer, ax - sax, ay - say, az - saz, u0, v1, r, g, b, alphaA, light);
        vertex(buffer, ax + sax, ay + say, az + saz, u0, v0, r, g, b, alphaA, light);
        return len;
    }

    private static void quad(VertexConsumer buffer, Quaternionf rot, float x, float y, float z,
                             float size, float u0, float u1, float v0, float v1,
                             float r, float g, float b, float a, int light) {
        // Corners at ±1 are rotated and then scaled, so the quad's edge is 2 * size; the UVs map
        // the sprite upright when rot is the camera rotation.
        corner(buffer, rot, x, y, z, 1F, -1F, size, u1, v1, r, g, b, a, light);
        corner(buffer, rot, x, y, z, 1F, 1F, size, u1, v0, r, g, b, a, light);
        corner(buffer, rot, x, y, z, -1F, 1F, size, u0, v0, r, g, b, a, light);
        corner(buffer, rot, x, y, z, -1F, -1F, size, u0, v1, r, g, b, a, light);
    }

    private static void corner(VertexConsumer buffer, Quaternionf rot, float x, float y, float z,
                               float ox, float oy, float size, float u, float v,
                               float r, float g, float b, float a, int light) {
        Vector3f p = new Vector3f(ox, oy, 0F).rotate(rot).mul(size).add(x, y, z);
        vertex(buffer, p.x(), p.y(), p.z(), u, v, r, g, b, a, light);
    }

    private static void vertex(VertexConsumer buffer, float x, float y, float z, float u, float v,
                               float r, float g, float b, float a, int light) {
        // Colours and alpha are clamped because halo alpha can be multiplied by glow factors up to
        // 1.5.
        buffer.addVertex(x, y, z).setUv(u, v)
                .setColor(Mth.clamp(r, 0F, 1F), Mth.clamp(g, 0F, 1F), Mth.clamp(b, 0F, 1F), Mth.clamp(a, 0F, 1F))
                .setLight(light);
    }

    /** Localiza um sprite no atlas de partículas; null se ausente ou se for a textura faltante. */
    private static TextureAtlasSprite sprite(ResourceLocation id) {
        // The atlas is fetched on every call; a sprite that resolves to the missing texture counts
        // as absent so callers skip that layer instead of drawing it.
        if (Minecraft.getInstance().getTextureManager().getTexture(TextureAtlas.LOCATION_PARTICLES)
                instanceof TextureAtlas atlas) {
            TextureAtlasSprite s = atlas.getSprite(id);
            return s == null || s.contents().name().equals(MissingTextureAtlasSprite.getLocation()) ? null : s;
        }
        return null;
    }

    @Override
    public AABB getRenderBoundingBox(float partialTicks) {
        // Estilos com geometria fora do quad (cauda/arco/fio): o AABB cobre tudo
        // para a partícula não ser descartada pelo frustum.
        float size = getQuadSize(partialTicks) * 3F;
        // A cube three times the current size around the logical position covers halos and rings.
        AABB box = new AABB(x - size, y - size, z - size, x + size, y + size, z + size);
        if (style == Style.ARCO || style == Style.FIO) {
            // Arc and thread paths are covered by their endpoint box plus 0.6 of margin for
            // jitter, bend and fork.
            box = box.minmax(new AABB(sx, sy, sz, ex, ey, ez).inflate(0.6D));
        }
        // Each stored trail point widens the box, so a trail trailing off-screen keeps the
        // particle visible.
        for (int i = 0; i < trailCount; i++) {
            box = box.minmax(new AABB(trailX[i], trailY[i], trailZ[i], trailX[i], trailY[i], trailZ[i]).inflate(0.2D));
        }
        return box;
    }

    /**
     * Luz máxima: partículas mágicas são efeito emissivo, independente da iluminação local.
     */
    @Override
    public int getLightColor(float partialTick) {
        return LightTexture.FULL_BRIGHT;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return style.additive() ? GlowParticleRenderType.ADDITIVE : ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<MagicParticleOptions> {
        private final SpriteSet sprites;
        private final Style style;

        public Provider(SpriteSet sprites, Style style) {
            this.sprites = sprites;
            this.style = style;
        }

        @Override
        public Particle createParticle(MagicParticleOptions options, ClientLevel level,
                                       double x, double y, double z, double vx, double vy, double vz) {
            double density = PriveraClientConfig.particleDensity();
            // Spawns with probability equal to the density: at 0.25 about three of four
            // non-essential spawns return null and no particle is created.
            if (!style.essential() && density < 1.0D && level.random.nextDouble() > density) {
                return null; // densidade baixa pula o nascimento
            }
            return new MagicParticle(level, x, y, z, vx, vy, vz, options, sprites, style);
        }
    }

    /** Estilo pelo id do registro no índice dado. */
    public static Style styleOf(int index) {
        // The registry path is uppercased to find the enum constant, so every registered particle
        // path must match a Style name; Style.valueOf throws IllegalArgumentException when none
        // matches.
        String name = ModParticles.ALL.get(index).getId().getPath()
                .toUpperCase(Locale.ROOT);
        return Style.valueOf(name);
    }
}
