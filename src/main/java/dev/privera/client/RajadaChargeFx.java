package dev.privera.client;

import dev.privera.config.PriveraClientConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Lado do cliente da carga da Rajada Arcana: vinheta nas bordas, anel em volta
 * da mira, zoom, tremor da câmera e um clarão quando a carga enche. Tudo na cor
 * da especialidade da bruxa, desenhado só com retângulos.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class RajadaChargeFx {

    /* --- estado da carga ------------------------------------------------------ */

    private static boolean active;
    private static boolean beam;
    private static int held;
    /**
     * Starting 1000 ticks in the past keeps sinceReady at 8 or more, so no flash appears before
     * the first full charge.
     */
    private static long readyAt = -1000L; // instante em que a carga encheu

    private RajadaChargeFx() {
    }

    /** Atualiza o estado da carga. */
    public static void update(boolean down, int heldTicks, boolean beaming, boolean canCharge, long gameTime) {
        // This is read from the previous state before the fields are overwritten. Reordering these
        // lines would stop the flash from firing.
        boolean wasCharging = RajadaChargeFx.active && !RajadaChargeFx.beam
                && held >= chargeTicks();
        // Active only while the key is down and the witch is either beaming or allowed to charge.
        RajadaChargeFx.active = down && (beaming || canCharge);
        RajadaChargeFx.beam = beaming;
        RajadaChargeFx.held = heldTicks;

        // a carga acabou de encher: marca o instante do clarão
        if (RajadaChargeFx.active && !RajadaChargeFx.beam && !wasCharging
                && held >= chargeTicks()) {
            readyAt = gameTime;
        }
    }

    /** Ticks para encher a carga (no mínimo 1). */
    public static int chargeTicks() {
        // The minimum of 1 keeps progress() from dividing by zero.
        return Math.max(1, PriveraConfig.RAJADA_CHARGE_TICKS.v());
    }

    public static boolean isActive() {
        return active;
    }

    /** É mira em raio (a carga virou feixe)? */
    public static boolean isBeam() {
        return active && beam;
    }

    /** De 0 a 1, contínuo (interpolado entre os ticks pra não trepidar). */
    public static float progress(float partialTick) {
        if (!active) return 0f;
        // The beam uses a fixed 60-tick ramp. For charging with 20 ticks, held 15 and partialTick
        // 0.5 give 0.775.
        int total = beam ? BEAM_RAMP_TICKS : chargeTicks();
        return Mth.clamp((held + partialTick) / total, 0f, 1f);
    }

    /** Carga completa? */
    public static boolean isReady() {
        return active && !beam && held >= chargeTicks();
    }

    /** Progresso suavizado (smoothstep), usado nos fatores de tudo aqui. */
    public static float intensity(float partialTick) {
        float p = progress(partialTick);
        // Smoothstep maps 0.25 to about 0.156 and 0.5 to 0.5.
        return p * p * (3f - 2f * p);
    }

    /** Visual do laser crescendo durante o disparo contínuo (0 → 1). */
    private static final int BEAM_RAMP_TICKS = 60;

    /** Duração do clarão na tela quando a carga enche. */
    private static final int FLASH_TICKS = 8;

    /** Quantos pontos formam o anel. */
    private static final int RING_SEGMENTS = 40;

    /* --- câmera (treme e aperta no fim da carga) ------------------------------ */

    /** Multiplicador do campo de visão pedido. */
    public static float fovFactor(float partialTick) {
        if (!active) return 1f;
        double k = PriveraClientConfig.screenEffects();
        // Zoom narrows the view by up to 8% while charging and 5% while beaming. screenEffects
        // above 1 adds no more zoom.
        float d = beam ? 0.05f * intensity(partialTick) : 0.08f * intensity(partialTick);
        return (float) (1.0 - d * Math.min(1.0, k));
    }

    /** Amplitude do tremor, em graus. */
    public static float shakeDegrees(float partialTick) {
        if (!active || !PriveraClientConfig.cameraShake()) return 0f;
        float i = intensity(partialTick);
        float amp = beam ? 0.12f + 0.25f * i
                : 0.35f * i * i + (isReady() ? 0.12f : 0f);
        return (float) (amp * Math.min(1.0, PriveraClientConfig.screenEffects()));
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        // usedConfiguredFov(): só o campo de visão do mundo; o da mão fica como está
        if (active && event.usedConfiguredFov()) {
            event.setFOV(event.getFOV() * fovFactor((float) event.getPartialTick()));
        }
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        float amp = shakeDegrees((float) event.getPartialTick());
        if (amp <= 0f) return;
        // Sem aleatoriedade: senoides em ritmos diferentes, dessincronizadas,
        // dão um tremor orgânico.
        float t = time((float) event.getPartialTick());
        // Weights of 0.6 and 0.4 keep yaw and pitch within ±amp, and roll within ±0.8·amp.
        event.setYaw(event.getYaw() + amp * (Mth.sin(t * 2.3f) * 0.6f
                + Mth.sin(t * 5.1f) * 0.4f));
        event.setPitch(event.getPitch() + amp * (Mth.cos(t * 2.9f) * 0.6f
                + Mth.sin(t * 4.3f) * 0.4f));
        event.setRoll(event.getRoll() + amp * 0.8f * Mth.sin(t * 1.7f));
    }

    /* --- pintura ---------------------------------------------------------------- */

    /** Relógio do jogo (fase dos animados e das animações). */
    private static float time(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        // The modulo keeps the float small enough that sin() stays smooth. Time is 0 when there is
        // no level.
        return mc.level == null ? 0f : (mc.level.getGameTime() % 100000L) + partialTick;
    }

    /** Desenha no HUD o aviso de conjuro forçado, os efeitos da carga e o clarão. */
    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;
        WitchData data = Witch.get(mc.player);
        if (!data.isAwakened() || data.getSpecialty() == null) return;

        float partialTick = delta.getGameTimeDeltaPartialTick(false);
        float time = time(partialTick);
        // Masked to 24 bits so an alpha byte can be ORed on top.
        int rgb = data.getSpecialty().color() & 0xFFFFFF;
        long sinceReady = mc.level.getGameTime() - readyAt;

        // segurando a tecla de forçar com algo na mão: avisa o conjuro forçado
        if (mc.screen == null && data.isMagicEnabled() && ClientInput.forceHeld(mc)
                && !mc.player.getMainHandItem().isEmpty()) {
            g.drawCenteredString(mc.font, Component.translatable("hud.privera.force_cast"),
                    g.guiWidth() / 2, g.guiHeight() / 2 + 10, 0xFF000000 | rgb);
        }

        if (active) {
            vignette(g, rgb, vignetteAlpha(partialTick, time));
            if (beam) {
                beamPulse(g, rgb, partialTick, time);
            } else {
                ring(g, rgb, partialTick, time);
            }
        }

        // a carga encheu: um clarão rápido na tela toda, que some
        if (sinceReady >= 0 && sinceReady < FLASH_TICKS
                && PriveraClientConfig.screenEffects() > 0d) {
            float f = 1f - (sinceReady + partialTick) / FLASH_TICKS;
            int alpha = (int) (Mth.clamp(f, 0f, 1f) * 90f
                    * Math.min(1d, PriveraClientConfig.screenEffects()));
            g.fill(RenderType.guiOverlay(), 0, 0, g.guiWidth(), g.guiHeight(),
                    (alpha << 24) | lighten(rgb, 0.6f));
        }
    }

    static void vignette(GuiGraphics g, int rgb, float alpha) {
        if (alpha <= 0.01f) return;
        int w = g.guiWidth();
        int h = g.guiHeight();
        // faixas das bordas para dentro; a opacidade cai com o quadrado da distância
        int steps = 14;
        // Bands are at least 2 pixels thick. At a GUI height of 270, thickness is 6, so the 14
        // bands reach 84 pixels inward.
        int thick = Math.max(2, Math.min(w, h) / 45);
        for (int k = 0; k < steps; k++) {
            float f = 1f - (float) k / steps;
            // Opacity falls with the square of distance. Band 7 of 14 gets a quarter of the edge
            // alpha.
            int a = (int) (alpha * 255f * f * f);
            if (a <= 0) continue;
            int c = (a << 24) | rgb;
            int in = k * thick;
            // cima, baixo e os dois lados — o que sobra no centro corre livre
            g.fill(RenderType.guiOverlay(), in, in, w - in, in + thick, c);
            g.fill(RenderType.guiOverlay(), in, h - in - thick, w - in, h - in, c);
            // The side bands stop short of the top and bottom bands, so no corner is painted
            // twice.
            g.fill(RenderType.guiOverlay(), in, in + thick, in + thick, h - in - thick, c);
            g.fill(RenderType.guiOverlay(), w - in - thick, in + thick, w - in, h - in - thick, c);
        }
    }

    /** Opacidade da vinheta (0 a 0,85). */
    public static float vignetteAlpha(float partialTick, float time) {
        if (!active) return 0f;
        double k = PriveraClientConfig.screenEffects();
        float base = beam ? 0.18f + 0.30f * intensity(partialTick)
                : 0.4f * intensity(partialTick);
        // The pulse appears only when the charge is full or beaming. The result is capped at 0.85.
        float pulse = (!isReady() && !beam) ? 0f
                : 0.10f * (0.5f + 0.5f * Mth.sin(time * (beam ? 0.9f : 0.5f)));
        return (float) Mth.clamp((base + pulse) * k, 0d, 0.85d);
    }

    /**
     * Anel enchendo em volta da mira, feito de pontos soltos; quando a carga
     * está pronta, o anel inteiro acende e pulsa.
     */
    private static void ring(GuiGraphics g, int rgb, float partialTick, float time) {
        if (PriveraClientConfig.screenEffects() <= 0d) return;
        int cx = g.guiWidth() / 2;
        int cy = g.guiHeight() / 2;
        float p = progress(partialTick);
        boolean ready = isReady();
        // While charging, the radius shrinks from 14 to 11. When ready, it breathes between 11 and
        // 14.
        float radius = 11f + (ready
                ? 1.5f * Mth.sin(time * 0.6f) + 1.5f      // pronta · respira
                : 3f * (1f - p));                         // enchendo · encolhe
        // Points fill from the top (angle -π/2) in order of s. For example, p of 0.5 lights 20 of
        // the 40 points.
        int filled = (int) (p * RING_SEGMENTS);
        // pronta: cor mais clara, pulsando devagar
        int bright = ready ? lighten(rgb, 0.35f + 0.25f *
                (0.5f + 0.5f * Mth.sin(time * 0.6f))) : rgb;

        for (int s = 0; s < RING_SEGMENTS; s++) {
            double a = -Math.PI / 2 + s * 2 * Math.PI / RING_SEGMENTS;
            int x = cx + (int) Math.round(Math.cos(a) * radius);
            int y = cy + (int) Math.round(Math.sin(a) * radius);
            boolean on = s < filled || ready;
            int color = on ? (0xE6 << 24) | bright : (0x46 << 24) | 0x303038;
            // a ponta que está enchendo e o anel pronto ficam maiores
            int len = on && (ready || s == filled - 1) ? 2 : 1;
            g.fill(RenderType.guiOverlay(), x - len + 1, y - len + 1, x + len, y + len, color);
        }

        // faíscas puxadas para dentro do anel; mais numerosas e rápidas com a carga
        int sparks = 2 + (int) (p * 6);
        for (int i = 0; i < sparks; i++) {
            float phase = (time * (0.05f + 0.08f * p) + i / (float) sparks) % 1f;
            // 2.39996 radians is close to the golden angle, which spreads the sparks evenly around
            // the ring.
            double a = i * 2.39996 + time * 0.03;
            // As phase goes from 0 to 1, a spark moves 10 pixels in toward the ring and grows more
            // opaque.
            float r = radius + 10f * (1f - phase);
            int x = cx + (int) Math.round(Math.cos(a) * r);
            int y = cy + (int) Math.round(Math.sin(a) * r);
            int alpha = (int) (200f * phase * (0.3f + 0.7f * p));
            g.fill(RenderType.guiOverlay(), x, y, x + 1, y + 1, (alpha << 24) | lighten(rgb, 0.4f));
        }

        if (ready) {
            Component top = Component.translatable("hud.privera.rajada_ready");
            int tw = Minecraft.getInstance().font.width(top);
            g.drawString(Minecraft.getInstance().font, top, cx - tw / 2, cy + 18,
                    0xFF000000 | bright, true);
        }
    }

    /** Na mira em raio: dois anéis de pontos girando em sentidos opostos. */
    private static void beamPulse(GuiGraphics g, int rgb, float partialTick, float time) {
        if (PriveraClientConfig.screenEffects() <= 0d) return;
        int cx = g.guiWidth() / 2;
        int cy = g.guiHeight() / 2;
        float i = intensity(partialTick);
        float spin = time * (0.08f + 0.20f * i);
        for (int ring = 0; ring < 2; ring++) {
            float radius = 9f + ring * 6f + 1.5f * Mth.sin(time * (0.7f + i) + ring);
            // The inner ring has 10 dots near radius 9, and the outer ring has 16 dots near radius
            // 15.
            int dots = 10 + ring * 6;
            for (int s = 0; s < dots; s++) {
                double a = (ring == 0 ? spin : -spin) + s * 2 * Math.PI / dots;
                int x = cx + (int) Math.round(Math.cos(a) * radius);
                int y = cy + (int) Math.round(Math.sin(a) * radius);
                int alpha = (int) (120f + 110f * i);
                g.fill(RenderType.guiOverlay(), x, y, x + 2, y + 2,
                        (alpha << 24) | (s % 2 == 0 ? lighten(rgb, 0.5f * i) : rgb));
            }
        }
    }

    /**
     * Moves each channel toward 255 by t. For example, a channel of 100 with t of 0.5 becomes 177.
     */
    private static int lighten(int rgb, float t) {
        int r = (rgb >> 16) & 0xFF;
        int gr = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        r = (int) (r + (255 - r) * t);
        gr = (int) (gr + (255 - gr) * t);
        b = (int) (b + (255 - b) * t);
        return (r << 16) | (gr << 8) | b;
    }

    /** Quem pode carregar a Rajada (mestria ≥ 1). */
    public static boolean canCharge(WitchData data) {
        // Tier 1 or higher is needed to charge.
        return MasteryLogic.tier(data) >= 1;
    }

    /** Quem pode disparar o feixe (mestria ≥ 4). */
    public static boolean canBeam(WitchData data) {
        // Tier 4 or higher is needed for the beam.
        return MasteryLogic.tier(data) >= 4;
    }

}
