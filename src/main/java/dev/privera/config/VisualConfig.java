package dev.privera.config;

import dev.privera.config.PriveraConfig.CDouble;
import dev.privera.config.PriveraConfig.CInt;

/** Efeitos visuais da conjuracao (cosmeticos). */
public final class VisualConfig {

    /** Efeitos ao conjurar: 0 = desligado, 1 = ligado. */
    public static CInt CAST_FX;

    /** Raio do circulo de conjuracao. */
    public static CDouble CIRCLE_RADIUS;

    /** Multiplicador de quantidade de particulas. */
    public static CDouble DENSITY;

    /** Multiplicador de escala do impacto. */
    public static CDouble IMPACT_SCALE;

    /** Ticks de convergencia da rajada. */
    public static CInt RAJADA_CONVERGE_TICKS;

    /** Ticks da pose de conjuracao da rajada. */
    public static CInt RAJADA_CAST_POSE_TICKS;

    /** Ticks para o raio chegar ao comprimento maximo. */
    public static CInt RAJADA_BEAM_RAMP_TICKS;

    private VisualConfig() {}

    static void define() {
        PriveraConfig.push("visual");
        // An integer used as a switch: only 0 and 1 pass the bounds.
        CAST_FX = PriveraConfig.i("cast_fx", 1, 0, 1);
        CIRCLE_RADIUS = PriveraConfig.d("circle_radius", 1.3, 0.3, 4.0);
        DENSITY = PriveraConfig.d("density", 1.0, 0.1, 2.0);
        IMPACT_SCALE = PriveraConfig.d("impact_scale", 1.0, 0.2, 3.0);
        // The lower bound of 1 keeps this and the beam ramp above zero. The cast pose may be 0.
        RAJADA_CONVERGE_TICKS = PriveraConfig.i("rajada_converge_ticks", 6, 1, 40);
        RAJADA_CAST_POSE_TICKS = PriveraConfig.i("rajada_cast_pose_ticks", 20, 0, 60);
        // 60 ticks is 3 s at 20 ticks per second.
        RAJADA_BEAM_RAMP_TICKS = PriveraConfig.i("rajada_beam_ramp_ticks", 60, 1, 600);
        PriveraConfig.pop();
    }
}
