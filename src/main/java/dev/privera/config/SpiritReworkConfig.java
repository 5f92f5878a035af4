/*
 * Declares the settings for the reworked spirit spells as public static handles, all assigned by
 * the package-private define() between push("spirit_rework") and pop(). Every field is null until
 * define() has run, so readers depend on that call having happened first.
 */
package dev.privera.config;

import dev.privera.config.PriveraConfig.CDouble;
import dev.privera.config.PriveraConfig.CInt;

import static dev.privera.config.PriveraConfig.d;
import static dev.privera.config.PriveraConfig.i;
import static dev.privera.config.PriveraConfig.pop;
import static dev.privera.config.PriveraConfig.push;

public final class SpiritReworkConfig {
    /**
     * Field names are shorter than their keys: EXORCISMO_PER_D reads exorcismo_damage_per_blast
     * and EXORCISMO_MISSING_BONUS reads exorcismo_missing_health_bonus.
     */
    public static CDouble EXORCISMO_DAMAGE, EXORCISMO_PER_D, EXORCISMO_MISSING_BONUS, EXORCISMO_UNDEAD_MULT;
    public static CInt EXORCISMO_SERVANT_TICKS, EXORCISMO_SERVANTS;
    /**
     * Every ESPECTRAL field reads a key prefixed with forma_espectral.
     */
    public static CInt ESPECTRAL_TICKS;
    public static CDouble ESPECTRAL_SPEED, ESPECTRAL_TOUCH_RADIUS, ESPECTRAL_TOUCH_DAMAGE, ESPECTRAL_TOUCH_PER_D;
    public static CDouble ESPECTRAL_BURST_RADIUS, ESPECTRAL_BURST_DAMAGE, ESPECTRAL_BURST_PER_D;
    public static CInt ESPECTRAL_SHACKLE_TICKS, ESPECTRAL_EXECUTION_CUT_TICKS;
    /**
     * Reads the key troca_de_almas_range.
     */
    public static CInt TROCA_RANGE;

    private SpiritReworkConfig() { }

    static void define() {
        push("spirit_rework");
        // EXORCISMO_UNDEAD_MULT is the only value in this section whose lower number is 1.
        EXORCISMO_DAMAGE = d("exorcismo_damage", 3, 0, 1000); EXORCISMO_PER_D = d("exorcismo_damage_per_blast", 0.6, 0, 100); EXORCISMO_MISSING_BONUS = d("exorcismo_missing_health_bonus", 1, 0, 10); EXORCISMO_UNDEAD_MULT = d("exorcismo_undead_multiplier", 1.5, 1, 10);
        EXORCISMO_SERVANT_TICKS = i("exorcismo_servant_ticks", 400, 1, 72000); EXORCISMO_SERVANTS = i("exorcismo_max_servants", 2, 0, 16);
        ESPECTRAL_TICKS = i("forma_espectral_ticks", 80, 1, 1200);
        // ESPECTRAL_TOUCH_RADIUS has 0.5 as its lower number, while the other doubles on this line
        // start at 0.
        ESPECTRAL_SPEED = d("forma_espectral_speed_bonus", 0.4, 0, 5); ESPECTRAL_TOUCH_RADIUS = d("forma_espectral_touch_radius", 1.6, 0.5, 8); ESPECTRAL_TOUCH_DAMAGE = d("forma_espectral_touch_damage", 2, 0, 1000); ESPECTRAL_TOUCH_PER_D = d("forma_espectral_touch_per_blast", 0.3, 0, 100);
        ESPECTRAL_BURST_RADIUS = d("forma_espectral_burst_radius", 3, 0, 16); ESPECTRAL_BURST_DAMAGE = d("forma_espectral_burst_damage", 2, 0, 1000); ESPECTRAL_BURST_PER_D = d("forma_espectral_burst_per_blast", 0.2, 0, 100);
        // ESPECTRAL_EXECUTION_CUT_TICKS reads forma_espectral_execution_cooldown_cut_ticks.
        ESPECTRAL_SHACKLE_TICKS = i("forma_espectral_shackle_ticks", 40, 0, 1200); ESPECTRAL_EXECUTION_CUT_TICKS = i("forma_espectral_execution_cooldown_cut_ticks", 60, 0, 1200);
        TROCA_RANGE = i("troca_de_almas_range", 24, 1, 64);
        pop();
    }
}
