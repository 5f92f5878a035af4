/*
 * Holds every spellbook and spell setting as a public static handle, and the one package-private
 * define() method creates all of them. Until define() runs, each scalar field is null and both
 * four-slot arrays hold only nulls, so callers may read these fields only after that call.
 * define() does its work between push("spellbooks") and pop(). Inside that, a loop registers the
 * per-tier settings, one line registers the shared upgrade settings, and each spell then gets one
 * line of its own.
 */
package dev.privera.config;

import dev.privera.config.PriveraConfig.CDouble;
import dev.privera.config.PriveraConfig.CInt;

import static dev.privera.config.PriveraConfig.d;
import static dev.privera.config.PriveraConfig.i;
import static dev.privera.config.PriveraConfig.pop;
import static dev.privera.config.PriveraConfig.push;

/** Config values for spellbooks and their spells. */
public final class SpellbookConfig {
    /**
     * Slot index is tier minus one: slot 0 gets key pages_tier_1 and slot 3 gets pages_tier_4. The
     * array length of 4 must match the loop bound and both default tables in define(), or the loop
     * would overrun or leave slots null.
     */
    public static final CInt[] PAGES = new CInt[4];
    /**
     * Indexed the same way as PAGES, with keys mastery_tier_1 to mastery_tier_4.
     */
    public static final CInt[] TIER_MASTERY = new CInt[4];
    public static CInt MAX_UPGRADES;
    public static CDouble UPGRADE_COST_CUT;
    public static CDouble UPGRADE_COOLDOWN_CUT;
    public static CDouble UPGRADE_POWER;
    public static CInt REFRESH_TICKS;
    public static CInt INSCRIBE_MASTERY_UNCOMMON;
    /**
     * Each spell's fields are declared together here and assigned together on one line of
     * define(); every _PER_D double reads a key ending in _damage_per_rajada.
     */
    public static CInt BALTHAKK_COST, BALTHAKK_COOLDOWN, BALTHAKK_RANGE, BALTHAKK_BOLTS;
    public static CDouble BALTHAKK_DAMAGE, BALTHAKK_PER_D;
    public static CInt FALTINE_COST, FALTINE_COOLDOWN, FALTINE_RANGE, FALTINE_FIRE_SECONDS;
    public static CDouble FALTINE_DAMAGE, FALTINE_PER_D;
    /**
     * These fields read keys that start with salto_de_valtorr, not valtorr_step, so renaming the
     * fields leaves the keys unchanged.
     */
    public static CInt VALTORR_STEP_COST, VALTORR_STEP_COOLDOWN, VALTORR_STEP_DISTANCE;
    public static CInt IKTHALON_COST, IKTHALON_COOLDOWN, IKTHALON_LENGTH, IKTHALON_ROOT_TICKS, IKTHALON_SLOW_TICKS;
    public static CDouble IKTHALON_DAMAGE, IKTHALON_PER_D;
    public static CInt VAPORES_COST, VAPORES_COOLDOWN, VAPORES_RANGE, VAPORES_RADIUS, VAPORES_TICKS;
    public static CInt RAGGADORR_COST, RAGGADORR_COOLDOWN, RAGGADORR_RINGS, RAGGADORR_TICKS;
    public static CInt SERAFINS_COST, SERAFINS_COOLDOWN, SERAFINS_RADIUS, SERAFINS_TICKS;
    /**
     * SERAFINS_ABSORB reads serafins_absorption and SERAFINS_PER_D reads
     * serafins_absorption_per_rajada, where the other spells use _damage keys.
     */
    public static CDouble SERAFINS_ABSORB, SERAFINS_PER_D;
    public static CInt AGAMOTTO_COST, AGAMOTTO_COOLDOWN, AGAMOTTO_RADIUS, AGAMOTTO_GLOW_TICKS;
    public static CDouble AGAMOTTO_DAMAGE, AGAMOTTO_PER_D;
    public static CInt MUNNOPOR_COST, MUNNOPOR_COOLDOWN, MUNNOPOR_MOONS, MUNNOPOR_TICKS, MUNNOPOR_RANGE;
    public static CDouble MUNNOPOR_DAMAGE, MUNNOPOR_PER_D;
    public static CInt IKONN_COST, IKONN_COOLDOWN, IKONN_INVISIBLE_TICKS, IKONN_RADIUS;

    private SpellbookConfig() { }

    /**
     * Package-private, so only code in dev.privera.config can run it. Calling it again assigns
     * each field whatever the calls return that time.
     */
    static void define() {
        push("spellbooks");
        // Default tables indexed like the arrays: with t = 2 the loop registers pages_tier_3 with
        // default 7 and mastery_tier_3 with default 50.
        int[] pages = {3, 5, 7, 9};
        int[] mastery = {0, 25, 50, 75};
        for (int t = 0; t < 4; t++) {
            // The key suffix is t + 1, so keys name tiers 1 to 4 while slots run 0 to 3. As in
            // every call in this file, the default lies between the two numbers after it, here 1
            // and 27.
            PAGES[t] = i("pages_tier_" + (t + 1), pages[t], 1, 27);
            TIER_MASTERY[t] = i("mastery_tier_" + (t + 1), mastery[t], 0, 125);
        }
        // Shared settings that apply to every spell. Several statements share each line, so when
        // editing one, check that the key, default and the two numbers after it all belong to the
        // same field.
        MAX_UPGRADES = i("max_upgrades", 3, 0, 10); UPGRADE_COST_CUT = d("upgrade_cost_cut", 0.10, 0, 0.5); UPGRADE_COOLDOWN_CUT = d("upgrade_cooldown_cut", 0.10, 0, 0.5); UPGRADE_POWER = d("upgrade_power", 0.10, 0, 1); REFRESH_TICKS = i("refresh_ticks", 10, 1, 200); INSCRIBE_MASTERY_UNCOMMON = i("inscribe_uncommon_mastery", 50, 0, 125);
        // From here on, each line covers one spell, starting with its cost and its cooldown. Every
        // cooldown key ends in _cooldown_ticks and has 72000 as its upper number.
        BALTHAKK_COST = i("balthakk_cost", 12, 0, 1000); BALTHAKK_COOLDOWN = i("balthakk_cooldown_ticks", 120, 0, 72000); BALTHAKK_RANGE = i("balthakk_range", 20, 1, 64); BALTHAKK_BOLTS = i("balthakk_bolts", 3, 1, 10); BALTHAKK_DAMAGE = d("balthakk_damage", 2, 0, 1000); BALTHAKK_PER_D = d("balthakk_damage_per_rajada", 0.4, 0, 100);
        FALTINE_COST = i("faltine_cost", 15, 0, 1000); FALTINE_COOLDOWN = i("faltine_cooldown_ticks", 160, 0, 72000); FALTINE_RANGE = i("faltine_range", 6, 1, 32); FALTINE_FIRE_SECONDS = i("faltine_fire_seconds", 4, 0, 60); FALTINE_DAMAGE = d("faltine_damage", 3, 0, 1000); FALTINE_PER_D = d("faltine_damage_per_rajada", 0.5, 0, 100);
        VALTORR_STEP_COST = i("salto_de_valtorr_cost", 15, 0, 1000); VALTORR_STEP_COOLDOWN = i("salto_de_valtorr_cooldown_ticks", 160, 0, 72000); VALTORR_STEP_DISTANCE = i("salto_de_valtorr_distance", 8, 1, 32);
        IKTHALON_COST = i("ikthalon_cost", 18, 0, 1000); IKTHALON_COOLDOWN = i("ikthalon_cooldown_ticks", 200, 0, 72000); IKTHALON_LENGTH = i("ikthalon_length", 10, 1, 32); IKTHALON_ROOT_TICKS = i("ikthalon_root_ticks", 20, 0, 400); IKTHALON_SLOW_TICKS = i("ikthalon_slow_ticks", 60, 0, 1200); IKTHALON_DAMAGE = d("ikthalon_damage", 2, 0, 1000); IKTHALON_PER_D = d("ikthalon_damage_per_rajada", 0.3, 0, 100);
        VAPORES_COST = i("vapores_cost", 20, 0, 1000); VAPORES_COOLDOWN = i("vapores_cooldown_ticks", 300, 0, 72000); VAPORES_RANGE = i("vapores_range", 16, 1, 64); VAPORES_RADIUS = i("vapores_radius", 4, 1, 16); VAPORES_TICKS = i("vapores_ticks", 120, 1, 1200);
        RAGGADORR_COST = i("raggadorr_cost", 20, 0, 1000); RAGGADORR_COOLDOWN = i("raggadorr_cooldown_ticks", 500, 0, 72000); RAGGADORR_RINGS = i("raggadorr_rings", 7, 1, 20); RAGGADORR_TICKS = i("raggadorr_ticks", 160, 1, 1200);
        SERAFINS_COST = i("serafins_cost", 25, 0, 1000); SERAFINS_COOLDOWN = i("serafins_cooldown_ticks", 600, 0, 72000); SERAFINS_RADIUS = i("serafins_radius", 4, 1, 16); SERAFINS_TICKS = i("serafins_ticks", 160, 1, 1200); SERAFINS_ABSORB = d("serafins_absorption", 6, 0, 1000); SERAFINS_PER_D = d("serafins_absorption_per_rajada", 0.5, 0, 100);
        AGAMOTTO_COST = i("agamotto_cost", 20, 0, 1000); AGAMOTTO_COOLDOWN = i("agamotto_cooldown_ticks", 400, 0, 72000); AGAMOTTO_RADIUS = i("agamotto_radius", 24, 1, 64); AGAMOTTO_GLOW_TICKS = i("agamotto_glow_ticks", 200, 1, 2400); AGAMOTTO_DAMAGE = d("agamotto_damage", 4, 0, 1000); AGAMOTTO_PER_D = d("agamotto_damage_per_rajada", 0.5, 0, 100);
        MUNNOPOR_COST = i("munnopor_cost", 30, 0, 1000); MUNNOPOR_COOLDOWN = i("munnopor_cooldown_ticks", 500, 0, 72000); MUNNOPOR_MOONS = i("munnopor_moons", 3, 1, 8); MUNNOPOR_TICKS = i("munnopor_ticks", 200, 1, 2400); MUNNOPOR_RANGE = i("munnopor_range", 6, 1, 32); MUNNOPOR_DAMAGE = d("munnopor_damage", 1, 0, 1000); MUNNOPOR_PER_D = d("munnopor_damage_per_rajada", 0.2, 0, 100);
        IKONN_COST = i("ikonn_cost", 30, 0, 1000); IKONN_COOLDOWN = i("ikonn_cooldown_ticks", 800, 0, 72000); IKONN_INVISIBLE_TICKS = i("ikonn_invisible_ticks", 80, 1, 1200); IKONN_RADIUS = i("ikonn_radius", 16, 1, 64);
        // Closes the section opened by push("spellbooks"), so the two calls must stay paired.
        pop();
    }
}
