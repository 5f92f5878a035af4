/*
 * Declares the witch road trial tunables as static handles and fills them all in one pass.
 * define() opens the "witch_road_trials" section, creates each handle through PriveraConfig.i for
 * whole numbers or PriveraConfig.d for decimals, then closes the section. Every field stays null
 * until define() has run, so code that reads a handle must run after it. No key is tied to another
 * here; each is bounded on its own.
 */
package dev.privera.config;

import static dev.privera.config.PriveraConfig.d;
import static dev.privera.config.PriveraConfig.i;

import dev.privera.config.PriveraConfig.CDouble;
import dev.privera.config.PriveraConfig.CInt;

/** Tunables das rotas e seus trials. */
public final class TrialsConfig {

    // protecao
    public static CInt PROT_SEAL_DECAY;
    public static CInt PROT_SEAL_SPECTER_DRAIN;
    public static CDouble PROT_SEAL_SHIELD;
    public static CInt PROT_DEMON_HP;
    public static CInt PROT_DEMON_DAMAGE;
    public static CDouble PROT_DEMON_SPEED;
    public static CDouble PROT_DEMON_PEDESTAL_DAMAGE;
    public static CInt PROT_DEMON_HIT_INTERVAL;
    public static CInt PROT_PHASE3_WAVE_INTERVAL;

    // verde
    public static CInt GREEN_SPROUT_STAGE;
    public static CInt GREEN_ROT_STAGE;
    public static CInt GREEN_PESTS_STAGE;
    public static CInt GREEN_ROT_SPREAD;
    public static CInt GREEN_BLIGHT_TICKS;
    public static CInt GREEN_BLIGHT_SPREAD;
    public static CInt GREEN_BLIGHT_BITE_SECONDS;
    public static CInt GREEN_PURGE_IMMUNITY_SECONDS;
    public static CInt GREEN_BLOOM_PURGE_RADIUS;
    public static CDouble GREEN_MISSING_ROOT_SLOWDOWN;
    public static CDouble GREEN_PHASE3_PEST_INTERVAL_FACTOR;

    // espirito
    public static CDouble SPIRIT_VEIL_AT;
    public static CInt SPIRIT_CANDLE_HITS;
    public static CInt SPIRIT_SOUL_INTERVAL;
    public static CInt SPIRIT_MAX_SOULS;
    public static CDouble SPIRIT_SOUL_HEAL;
    public static CInt SPIRIT_POSSESSION_INTERVAL;
    public static CInt SPIRIT_POSSESSION_TICKS;
    public static CDouble SPIRIT_PHASE3_DRAIN_HEAL;

    // adivinhacao
    public static CInt DIV_SHUFFLE_INTERVAL;
    public static CInt DIV_TOWER_INTERVAL;
    public static CInt DIV_TOWER_WARNING;
    public static CInt DIV_TOWER_SWORDS;
    public static CDouble DIV_TOWER_DAMAGE;

    // pocoes
    public static CInt POT_TIDE_INTERVAL;
    public static CDouble POT_TIDE_DAMAGE;

    private TrialsConfig() {}

    /**
     * Package-private, so only code in dev.privera.config can call it; calling it again reassigns
     * every field.
     */
    static void define() {
        // Every i and d call below must stay between this push and the pop at the end so that its
        // key is filed under this section name.
        PriveraConfig.push("witch_road_trials");

        // Each call passes a key and then three numbers. In every call the first number lies
        // between the other two, read as the default and its lower and upper bounds; decay, for
        // example, defaults to 7 within 0 to 100. The field name drops the unit that the key
        // keeps, here per second.
        PROT_SEAL_DECAY = i("protection_seal_decay_per_second", 7, 0, 100);
        PROT_SEAL_SPECTER_DRAIN = i("protection_seal_specter_drain_per_second", 15, 0, 100);
        PROT_SEAL_SHIELD = d("protection_seal_shield", 0.15, 0, 0.25);
        PROT_DEMON_HP = i("protection_demon_hp", 140, 1, 100000);
        PROT_DEMON_DAMAGE = i("protection_demon_damage", 9, 0, 1000);
        PROT_DEMON_SPEED = d("protection_demon_speed", 0.24, 0.05, 1.0);
        PROT_DEMON_PEDESTAL_DAMAGE = d("protection_demon_pedestal_damage", 6.0, 0, 1000);
        PROT_DEMON_HIT_INTERVAL = i("protection_demon_hit_interval_ticks", 40, 1, 1200);
        PROT_PHASE3_WAVE_INTERVAL = i("protection_phase3_wave_interval_ticks", 400, 20, 72000);

        // The three green stage keys share the range 1 to 7, and their defaults of 3, 2 and 4 are
        // set independently, so nothing here keeps the stages in any order.
        GREEN_SPROUT_STAGE = i("green_sprout_stage", 3, 1, 7);
        GREEN_ROT_STAGE = i("green_rot_stage", 2, 1, 7);
        GREEN_PESTS_STAGE = i("green_pests_stage", 4, 1, 7);
        GREEN_ROT_SPREAD = i("green_rot_spread_per_second", 1, 0, 64);
        GREEN_BLIGHT_TICKS = i("green_blight_ticks", 1200, 20, 72000);
        GREEN_BLIGHT_SPREAD = i("green_blight_spread_per_second", 2, 0, 64);
        GREEN_BLIGHT_BITE_SECONDS = i("green_blight_bite_seconds", 3, 1, 600);
        GREEN_PURGE_IMMUNITY_SECONDS = i("green_purge_immunity_seconds", 6, 0, 600);
        GREEN_BLOOM_PURGE_RADIUS = i("green_bloom_purge_radius", 3, 0, 16);
        GREEN_MISSING_ROOT_SLOWDOWN = d("green_missing_root_slowdown", 0.15, 0, 10);
        GREEN_PHASE3_PEST_INTERVAL_FACTOR = d("green_phase3_pest_interval_factor", 2.0, 0.1, 100);

        // Field and key names differ: SPIRIT_VEIL_AT is stored as spirit_veil_health_fraction, a
        // share of health with bounds 0.05 to 0.95, short of both 0 and 1.
        SPIRIT_VEIL_AT = d("spirit_veil_health_fraction", 0.6, 0.05, 0.95);
        SPIRIT_CANDLE_HITS = i("spirit_candle_hits", 3, 1, 64);
        SPIRIT_SOUL_INTERVAL = i("spirit_soul_interval_ticks", 120, 10, 72000);
        SPIRIT_MAX_SOULS = i("spirit_max_souls", 4, 0, 32);
        SPIRIT_SOUL_HEAL = d("spirit_soul_heal_fraction", 0.06, 0, 1.0);
        SPIRIT_POSSESSION_INTERVAL = i("spirit_possession_interval_ticks", 240, 20, 72000);
        SPIRIT_POSSESSION_TICKS = i("spirit_possession_ticks", 50, 1, 1200);
        SPIRIT_PHASE3_DRAIN_HEAL = d("spirit_phase3_drain_heal_fraction", 0.0, 0, 10);

        DIV_SHUFFLE_INTERVAL = i("divination_shuffle_interval_ticks", 360, 20, 72000);
        DIV_TOWER_INTERVAL = i("divination_tower_interval_ticks", 70, 10, 72000);
        // Warning and interval are bounded separately, 5 to 200 against 10 to 72000, so a
        // configured warning may be longer than the interval.
        DIV_TOWER_WARNING = i("divination_tower_warning_ticks", 30, 5, 200);
        DIV_TOWER_SWORDS = i("divination_tower_swords", 3, 0, 32);
        DIV_TOWER_DAMAGE = d("divination_tower_damage", 6.0, 0, 1000);

        POT_TIDE_INTERVAL = i("potions_tide_interval_ticks", 240, 20, 72000);
        POT_TIDE_DAMAGE = d("potions_tide_damage_per_second", 1.0, 0, 1000);

        PriveraConfig.pop();
    }
}
