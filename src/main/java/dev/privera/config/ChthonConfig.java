/*
 * Holds the Chthon and trap tuning values as public static config handles. Each handle stays null
 * until define() assigns it to its key in the wundagore section, so define() has to run before any
 * of them is read.
 */
package dev.privera.config;

/**
 * Valores de balanceamento de Chthon e das armadilhas, na seção {@code wundagore}.
 */
public final class ChthonConfig {

    private ChthonConfig() {}

    /**
     * Nothing here gives these fields a value except define(). Calling get on one before then
     * throws a NullPointerException.
     */
    public static PriveraConfig.CInt TRAP_REARM_TICKS;
    public static PriveraConfig.CInt TRAP_FUSE_TICKS;
    public static PriveraConfig.CDouble TRAP_POWER;
    public static PriveraConfig.CDouble PHASE2_AT;
    public static PriveraConfig.CDouble PHASE3_AT;
    public static PriveraConfig.CInt TRANSITION_TICKS;
    public static PriveraConfig.CDouble PHASE2_SPEED;
    public static PriveraConfig.CDouble PHASE3_SPEED;
    public static PriveraConfig.CInt PHASE_CULTISTS;
    public static PriveraConfig.CDouble SHOCKWAVE_RADIUS;
    public static PriveraConfig.CDouble SHOCKWAVE_DAMAGE;
    public static PriveraConfig.CDouble SHOCKWAVE_PUSH;
    public static PriveraConfig.CInt ERUPTIONS;
    public static PriveraConfig.CInt ERUPTION_INTERVAL;
    public static PriveraConfig.CInt ERUPTION_WARNING;
    public static PriveraConfig.CDouble ERUPTION_RADIUS;
    public static PriveraConfig.CDouble ERUPTION_DAMAGE;
    public static PriveraConfig.CInt DEATH_TICKS;

    /** Declara as chaves de Chthon dentro da seção {@code wundagore}. */
    static void define() {
        // Every key below is declared between this push and the matching pop, which keeps all of
        // them under the wundagore section.
        PriveraConfig.push("wundagore");
        // In every call in this method, the first number after the key lies between the next two.
        // For example, 200 lies within 1..72000, and 0.66 lies within 0.05..0.99.
        TRAP_REARM_TICKS = PriveraConfig.i("trap_rearm_ticks", 200, 1, 72000);
        TRAP_FUSE_TICKS = PriveraConfig.i("trap_fuse_ticks", 30, 5, 400);
        TRAP_POWER = PriveraConfig.d("trap_power", 5.0, 0.0, 1000.0);
        // The two health-fraction ranges are declared independently: 0.05..0.99 for phase 2 and
        // 0.01..0.98 for phase 3.
        PHASE2_AT = PriveraConfig.d("chthon_phase2_health_fraction", 0.66, 0.05, 0.99);
        PHASE3_AT = PriveraConfig.d("chthon_phase3_health_fraction", 0.33, 0.01, 0.98);
        TRANSITION_TICKS = PriveraConfig.i("chthon_transition_ticks", 60, 0, 600);
        PHASE2_SPEED = PriveraConfig.d("chthon_phase2_interval_factor", 0.75, 0.1, 1.0);
        PHASE3_SPEED = PriveraConfig.d("chthon_phase3_interval_factor", 0.55, 0.1, 1.0);
        PHASE_CULTISTS = PriveraConfig.i("chthon_phase_cultists", 2, 0, 16);
        SHOCKWAVE_RADIUS = PriveraConfig.d("chthon_shockwave_radius", 8.0, 0.0, 64.0);
        SHOCKWAVE_DAMAGE = PriveraConfig.d("chthon_shockwave_damage", 6.0, 0.0, 1000.0);
        SHOCKWAVE_PUSH = PriveraConfig.d("chthon_shockwave_push", 1.4, 0.0, 10.0);
        ERUPTIONS = PriveraConfig.i("chthon_eruptions", 4, 0, 32);
        ERUPTION_INTERVAL = PriveraConfig.i("chthon_eruption_interval_ticks", 100, 10, 72000);
        ERUPTION_WARNING = PriveraConfig.i("chthon_eruption_warning_ticks", 30, 5, 400);
        ERUPTION_RADIUS = PriveraConfig.d("chthon_eruption_radius", 1.6, 0.5, 16.0);
        ERUPTION_DAMAGE = PriveraConfig.d("chthon_eruption_damage", 8.0, 0.0, 1000.0);
        DEATH_TICKS = PriveraConfig.i("chthon_death_ticks", 80, 20, 400);
        // Without this pop, keys declared after define() returns would stay nested inside
        // wundagore.
        PriveraConfig.pop();
    }
}
