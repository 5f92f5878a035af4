/*
 * Defines client-only visual preferences in a ModConfigSpec that the static initializer builds
 * once: Rajada screen effects, hand glow and light, armor aura, particles and the trial panel.
 * Each value is held as a private handle and read through a public static getter. Most getters
 * return the stored value once SPEC reports it loaded, and the declared default before that.
 * dynamicLight() also lets a session-only override take precedence over the stored setting.
 */
package dev.privera.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Preferências só do cliente, sem sincronização: cada jogador escolhe as suas.
 */
public final class PriveraClientConfig {

    /**
     * SPEC is built at the end of the static block, after every handle is assigned, so it is
     * non-null from class initialization onward.
     */
    public static final ModConfigSpec SPEC;

    /**
     * A factor from 0 to 2 with default 1, stored under rajada.screen_effects.
     */
    private static final ModConfigSpec.DoubleValue SCREEN_EFFECTS;

    private static final ModConfigSpec.BooleanValue CAMERA_SHAKE;

    /**
     * Seconds from 0.5 to 30 with default 3, stored under hands.hand_glow_seconds.
     */
    private static final ModConfigSpec.DoubleValue HAND_GLOW_SECONDS;

    private static final ModConfigSpec.BooleanValue DYNAMIC_LIGHT;

    /**
     * A boolean stored under hands.cast_pose, default true.
     */
    private static final ModConfigSpec.BooleanValue CAST_POSE;

    /**
     * A factor from 0 to 2 with default 1, stored under hands.hand_energy.
     */
    private static final ModConfigSpec.DoubleValue HAND_ENERGY;

    /**
     * A boolean stored under armor.armor_aura, default true.
     */
    private static final ModConfigSpec.BooleanValue ARMOR_AURA;

    /** Densidade das partículas de magia (0,1..1; 1 = todas). */
    private static final ModConfigSpec.DoubleValue PARTICLE_DENSITY;

    /** Halo/núcleo luminoso das partículas e projéteis, 0 = liso (sem halo). */
    private static final ModConfigSpec.DoubleValue PARTICLE_GLOW;

    /** Rastro de luz atrás das partículas e dos projéteis. */
    private static final ModConfigSpec.BooleanValue PARTICLE_TRAILS;

    /** Comprimento do rastro em ticks de histórico (rastros mais longos pesam mais). */
    private static final ModConfigSpec.IntValue TRAIL_LENGTH;

    /**
     * Âncoras do painel da provação na tela: bordas, centros e cantos, pra desviar de
     * minimapas e de outros painéis.
     */
    public enum HudAnchor {
        /**
         * There are seven anchors: three along the top, one at mid-height on each side, and two
         * bottom corners. The static block picks LEFT as the default.
         */
        TOP_LEFT, TOP_CENTER, TOP_RIGHT, LEFT, RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private static final ModConfigSpec.EnumValue<HudAnchor> TRIAL_HUD_ANCHOR;

    /**
     * Both offsets are in interface pixels and limited to -2000..2000. X defaults to 4 and Y to 0,
     * so by default the panel sits 4 pixels in from its LEFT anchor.
     */
    private static final ModConfigSpec.IntValue TRIAL_HUD_X;

    private static final ModConfigSpec.IntValue TRIAL_HUD_Y;

    /**
     * Defaults to 0.9 within a range of 0.5 to 1.5.
     */
    private static final ModConfigSpec.DoubleValue TRIAL_HUD_SCALE;

    private static final ModConfigSpec.BooleanValue TRIAL_HUD_PARCHMENT;

    private static final ModConfigSpec.BooleanValue TRIAL_HUD_COMPACT;

    /**
     * Override de sessão da luz dinâmica: quando não nulo, vale no lugar do valor do
     * toml. Nunca persiste ao toml.
     */
    public static Boolean dynamicLightOverride;

    private PriveraClientConfig() {
    }

    /** 0 = desliga, 1 = padrão, 2 = dobro. */
    public static double screenEffects() {
        // Before the spec is loaded, this returns the declared default of 1.0 instead of the
        // stored value, so early callers still get a number inside the range.
        return SPEC.isLoaded() ? SCREEN_EFFECTS.get() : SCREEN_EFFECTS.getDefault();
    }

    public static double handEnergy() {
        return HAND_ENERGY.get();
    }

    public static boolean cameraShake() {
        return SPEC.isLoaded() ? CAMERA_SHAKE.get() : CAMERA_SHAKE.getDefault();
    }

    public static double particleDensity() {
        // The range never goes below 0.1, so the lowest setting keeps a tenth of the particles
        // rather than none.
        return SPEC.isLoaded() ? PARTICLE_DENSITY.get() : PARTICLE_DENSITY.getDefault();
    }

    /**
     * @return 0 = liso; 1 = padrão; 2 = dobro. Amplitude do halo/núcleo luminoso.
     */
    public static double particleGlow() {
        return SPEC.isLoaded() ? PARTICLE_GLOW.get() : PARTICLE_GLOW.getDefault();
    }

    public static boolean particleTrails() {
        return SPEC.isLoaded() ? PARTICLE_TRAILS.get() : PARTICLE_TRAILS.getDefault();
    }

    public static HudAnchor trialHudAnchor() {
        // Returns an enum constant and falls back to LEFT before the spec loads.
        return SPEC.isLoaded() ? TRIAL_HUD_ANCHOR.get() : TRIAL_HUD_ANCHOR.getDefault();
    }

    public static int trialHudX() {
        return SPEC.isLoaded() ? TRIAL_HUD_X.get() : TRIAL_HUD_X.getDefault();
    }

    public static int trialHudY() {
        return SPEC.isLoaded() ? TRIAL_HUD_Y.get() : TRIAL_HUD_Y.getDefault();
    }

    public static double trialHudScale() {
        return SPEC.isLoaded() ? TRIAL_HUD_SCALE.get() : TRIAL_HUD_SCALE.getDefault();
    }

    /** @return painel como pergaminho (false = o painel escuro). */
    public static boolean trialHudParchment() {
        return SPEC.isLoaded() ? TRIAL_HUD_PARCHMENT.get() : TRIAL_HUD_PARCHMENT.getDefault();
    }

    public static boolean trialHudCompact() {
        return SPEC.isLoaded() ? TRIAL_HUD_COMPACT.get() : TRIAL_HUD_COMPACT.getDefault();
    }

    /** @return quantos ticks de posição o rastro guarda. */
    public static int trailLength() {
        // Ranges from 2 to 16 ticks with default 7.
        return SPEC.isLoaded() ? TRAIL_LENGTH.get() : TRAIL_LENGTH.getDefault();
    }

    public static boolean armorAura() {
        return SPEC.isLoaded() ? ARMOR_AURA.get() : ARMOR_AURA.getDefault();
    }

    /**
     * Quanto tempo (segundos) as mãos ficam acesas depois da última magia.
     */
    public static double handGlowSeconds() {
        return SPEC.isLoaded() ? HAND_GLOW_SECONDS.get() : HAND_GLOW_SECONDS.getDefault();
    }

    /**
     * Override de sessão, se houver; senão o valor do toml.
     */
    public static boolean dynamicLight() {
        // A non-null override wins even after the spec loads, and setting it back to null returns
        // to the stored or default value. The Boolean is unboxed only after this null check.
        if (dynamicLightOverride != null) {
            return dynamicLightOverride;
        }
        return SPEC.isLoaded() ? DYNAMIC_LIGHT.get() : DYNAMIC_LIGHT.getDefault();
    }

    public static boolean castPose() {
        return CAST_POSE.get();
    }

    static {
        // Each push opens a named section and its pop closes it, so each key sits under its
        // section. For example, the density value is stored at particles.density. The sections are
        // rajada, hands, armor, particles and trial_hud, in that order.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("rajada");
        SCREEN_EFFECTS = b.comment(
                        "Intensidade do brilho nas bordas, do anel na mira e do zoom enquanto a Rajada carrega (0 desliga).")
                .defineInRange("screen_effects", 1.0D, 0.0D, 2.0D);
        CAMERA_SHAKE = b.comment(
                        "Tremor leve da câmera enquanto a Rajada carrega e durante o feixe.")
                .define("camera_shake", true);
        b.pop();
        b.push("hands");
        HAND_GLOW_SECONDS = b.comment(
                        "Segundos que as mãos ficam acesas depois da última magia (depois apagam em 1 s).")
                .defineInRange("hand_glow_seconds", 3.0D, 0.5D, 30.0D);
        DYNAMIC_LIGHT = b.comment(
                        "A magia acesa ilumina o ambiente em volta da bruxa (luz só no seu cliente; desligue se pesar).")
                .define("dynamic_light", true);
        CAST_POSE = b.comment(
                        "Quem conjura a Rajada ergue os braços na direção da mira (terceira pessoa e outras jogadoras).")
                .define("cast_pose", true);
        HAND_ENERGY = b.comment(
                        "Tamanho da energia que se junta nas mãos ao carregar a Rajada e do clarão do disparo (0 desliga).")
                .defineInRange("hand_energy", 1.0D, 0.0D, 2.0D);
        b.pop();

        b.push("armor");
        ARMOR_AURA = b.comment(
                        "Aura de partículas na cor do bordado em volta de quem veste o traje completo bordado.")
                .define("armor_aura", true);
        b.pop();

        b.push("particles");
        PARTICLE_DENSITY = b.comment(
                        "Fração das partículas de magia que aparecem (1 = todas; abaixe se o computador pesar).")
                .defineInRange("density", 1.0D, 0.1D, 1.0D);
        PARTICLE_GLOW = b.comment(
                        "Intensidade do brilho: o halo em volta de cada luz, o núcleo branco e o brilho dos projéteis"
                                + " (0 tira o halo).")
                .defineInRange("glow", 1.0D, 0.0D, 2.0D);
        PARTICLE_TRAILS = b.comment(
                        "Rastros de luz atrás das partículas e dos projéteis que se movem.")
                .define("trails", true);
        TRAIL_LENGTH = b.comment(
                        "Quantos ticks de posição cada rastro guarda (rastros mais longos pesam mais).")
                .defineInRange("trail_length", 7, 2, 16);
        b.pop();

        b.push("trial_hud");
        TRIAL_HUD_ANCHOR = b.comment(
                        "Onde o painel da provação fica (LEFT = meio da esquerda, longe de minimapas como o JourneyMap e do Jade).")
                .defineEnum("anchor", HudAnchor.LEFT);
        TRIAL_HUD_X = b.comment(
                        "Deslocamento horizontal do painel, em pixels da interface (positivo = para dentro da tela).")
                .defineInRange("offset_x", 4, -2000, 2000);
        TRIAL_HUD_Y = b.comment(
                        "Deslocamento vertical do painel, em pixels da interface (positivo = para baixo).")
                .defineInRange("offset_y", 0, -2000, 2000);
        TRIAL_HUD_SCALE = b.comment("Tamanho do painel (1 = normal).").defineInRange("scale", 0.9D, 0.5D, 1.5D);
        TRIAL_HUD_PARCHMENT = b.comment("Painel como um pergaminho (false = o painel escuro).").define("parchment",
                true);
        TRIAL_HUD_COMPACT = b.comment(
                        "Painel compacto: só a provação, a fase e a barra (sem o objetivo e o detalhe).")
                .define("compact", false);
        b.pop();

        // build() comes after the final pop, so all five sections are part of the finished spec.
        SPEC = b.build();
    }
}
