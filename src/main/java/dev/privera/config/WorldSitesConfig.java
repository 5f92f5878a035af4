/*
 * Declares the world-site tunables: whether each of six site kinds is generated and how likely,
 * the ground slope allowed, the resident's combat values, quest item counts and rewards, lesson
 * timing, and the limits of three trials. define() fills every static handle inside the
 * "world_sites" section through PriveraConfig.i and d. Each call gives a key, a default and a
 * range, and the fields stay null until define() runs. Units vary by key: some count ticks, some
 * seconds, and one counts days.
 */
package dev.privera.config;

import static dev.privera.config.PriveraConfig.d;
import static dev.privera.config.PriveraConfig.i;

import dev.privera.config.PriveraConfig.CDouble;
import dev.privera.config.PriveraConfig.CInt;

/** Tempero das ruinas: geracao e progressao das aprendizas. */
public final class WorldSitesConfig {

    // geracao (chance por tentativa — maior = mais comum)
    public static CInt GARDEN_ENABLED;
    /**
     * Each site kind pairs an _enabled integer limited to 0 through 1 with a _chance decimal from
     * 0 to 1. They are separate keys, so a disabled kind still keeps its chance value.
     */
    public static CDouble GARDEN_CHANCE;
    public static CInt SANCTUARY_ENABLED;
    public static CDouble SANCTUARY_CHANCE;
    public static CInt OBSERVATORY_ENABLED;
    public static CDouble OBSERVATORY_CHANCE;
    public static CInt CEMETERY_ENABLED;
    public static CDouble CEMETERY_CHANCE;
    public static CInt ALCHEMIST_ENABLED;
    public static CDouble ALCHEMIST_CHANCE;

    /** Circulo de pedra: estrutura mais rara. */
    public static CInt CIRCLE_ENABLED;
    /**
     * Its default chance of 0.60 is the lowest of the six; the other defaults range from 0.75 to
     * 0.85.
     */
    public static CDouble CIRCLE_CHANCE;

    /** Inclinacao maxima do solo ao gerar. */
    public static CInt MAX_SLOPE;

    // a invocadora
    public static CInt RESIDENT_HP;
    public static CInt RESIDENT_DAMAGE;
    public static CInt RESIDENT_CURSE_INTERVAL;
    public static CInt RESIDENT_HOME_RADIUS;
    /**
     * The key is resident_flee_health_fraction, so the value is a share of health from 0 to 1,
     * with a default of 0.3.
     */
    public static CDouble RESIDENT_FLEE_HEALTH;
    // fracao do dano de mobs que ela recebe
    public static CDouble RESIDENT_MOB_DAMAGE_FACTOR;
    // intervalo (ticks) do pulso de regeneracao da invocadora
    public static CInt RESIDENT_REGEN_INTERVAL;

    // trocas (Quests de aprendizado)
    public static CInt QUEST_GREEN_SAPLINGS;
    /**
     * Item counts are bounded from 1 to 64, except the ender pearl and healing flask counts, which
     * are capped at 16; no count may be zero.
     */
    public static CInt QUEST_GREEN_HERBS;
    public static CInt QUEST_GREEN_BONE_MEAL;
    public static CInt QUEST_PROTECTION_IRON;
    public static CInt QUEST_PROTECTION_QUARTZ;
    public static CInt QUEST_PROTECTION_SALT;
    public static CInt QUEST_DIVINATION_AMETHYST;
    public static CInt QUEST_DIVINATION_MOONWORT;
    public static CInt QUEST_DIVINATION_PEARLS;
    public static CInt QUEST_SPIRIT_FRAGMENTS;
    public static CInt QUEST_SPIRIT_BONES;
    public static CInt QUEST_SPIRIT_SOUL_SAND;
    public static CInt QUEST_POTIONS_HEALING;
    public static CInt QUEST_POTIONS_WART;
    public static CInt QUEST_POTIONS_SPIDER_EYES;
    /**
     * Unlike the item counts, the mastery XP and essence rewards may be 0 and may reach 100000.
     */
    public static CInt QUEST_MASTERY_XP;
    public static CInt QUEST_ESSENCE;
    // janela (ticks) de troca de Quests
    public static CInt QUEST_SWAP_WINDOW;

    // aulas
    public static CInt LESSON_COOLDOWN_DAYS;
    /**
     * The lesson keys pair a cooldown counted in days, 0 to 365 with a default of 1, with a
     * mastery XP grant of 25 that, like the quest rewards, may be 0.
     */
    public static CInt LESSON_MASTERY_XP;

    // trials
    public static CInt TRIAL_LEASH_RADIUS;
    /**
     * The retry cooldown is in seconds, from 0 to 72000. The three radii around it are bounded
     * separately (leash 4 to 128, spawn 2 to 32, chest 1 to 48), so nothing here keeps the spawn
     * or chest radius inside the leash.
     */
    public static CInt TRIAL_RETRY_COOLDOWN;
    public static CInt TRIAL_SPAWN_RADIUS;
    public static CInt TRIAL_CHEST_RADIUS;

    // trial: Vigilia (defesa)
    public static CInt VIGIL_DURATION;
    public static CInt VIGIL_WAVE_INTERVAL;
    public static CInt VIGIL_MOBS_PER_WAVE;
    public static CInt VIGIL_INTEGRITY;
    /**
     * The key is vigil_reach_blocks: a decimal distance from 0.5 to 8, with a default of 2.0.
     */
    public static CDouble VIGIL_REACH;

    // trial: Cripta (espectros)
    public static CInt CRYPT_WAVES;
    public static CInt CRYPT_SPECTERS;
    /**
     * Crypt and coven time limits are in seconds, from 10 to 7200, and both default to 240.
     */
    public static CInt CRYPT_TIME_LIMIT;

    // trial: Coven (bruxas)
    public static CInt COVEN_WAVES;
    public static CInt COVEN_WITCHES;
    public static CInt COVEN_TIME_LIMIT;
    /**
     * The candle radius is an integer from 1 to 16, with a default of 6.
     */
    public static CInt COVEN_CANDLE_RADIUS;

    private WorldSitesConfig() {}

    static void define() {
        // Every definition below must stay between this push and the pop at the end to be filed
        // under world_sites.
        PriveraConfig.push("world_sites");

        GARDEN_ENABLED = i("garden_enabled", 1, 0, 1);
        GARDEN_CHANCE = d("garden_chance", 0.80, 0, 1);
        SANCTUARY_ENABLED = i("sanctuary_enabled", 1, 0, 1);
        SANCTUARY_CHANCE = d("sanctuary_chance", 0.75, 0, 1);
        OBSERVATORY_ENABLED = i("observatory_enabled", 1, 0, 1);
        OBSERVATORY_CHANCE = d("observatory_chance", 0.75, 0, 1);
        CEMETERY_ENABLED = i("cemetery_enabled", 1, 0, 1);
        CEMETERY_CHANCE = d("cemetery_chance", 0.80, 0, 1);
        ALCHEMIST_ENABLED = i("alchemist_enabled", 1, 0, 1);
        ALCHEMIST_CHANCE = d("alchemist_chance", 0.85, 0, 1);
        CIRCLE_ENABLED = i("circle_enabled", 1, 0, 1);
        CIRCLE_CHANCE = d("circle_chance", 0.60, 0, 1);
        MAX_SLOPE = i("max_slope", 6, 0, 64);

        RESIDENT_HP = i("resident_hp", 30, 1, 100000);
        RESIDENT_DAMAGE = i("resident_damage", 3, 0, 1000);
        RESIDENT_CURSE_INTERVAL = i("resident_curse_interval_ticks", 40, 5, 1200);
        RESIDENT_HOME_RADIUS = i("resident_home_radius", 10, 2, 64);
        RESIDENT_FLEE_HEALTH = d("resident_flee_health_fraction", 0.3, 0, 1);
        RESIDENT_MOB_DAMAGE_FACTOR = d("resident_mob_damage_factor", 0.25, 0, 1);
        RESIDENT_REGEN_INTERVAL = i("resident_regen_interval_ticks", 40, 1, 72000);

        QUEST_GREEN_SAPLINGS = i("quest_green_saplings", 8, 1, 64);
        QUEST_GREEN_HERBS = i("quest_green_herbs", 6, 1, 64);
        QUEST_GREEN_BONE_MEAL = i("quest_green_bone_meal", 24, 1, 64);
        QUEST_PROTECTION_IRON = i("quest_protection_iron", 10, 1, 64);
        QUEST_PROTECTION_QUARTZ = i("quest_protection_quartz", 16, 1, 64);
        QUEST_PROTECTION_SALT = i("quest_protection_salt", 4, 1, 64);
        QUEST_DIVINATION_AMETHYST = i("quest_divination_amethyst", 12, 1, 64);
        QUEST_DIVINATION_MOONWORT = i("quest_divination_moonwort", 6, 1, 64);
        QUEST_DIVINATION_PEARLS = i("quest_divination_ender_pearls", 2, 1, 16);
        QUEST_SPIRIT_FRAGMENTS = i("quest_spirit_soul_fragments", 4, 1, 64);
        QUEST_SPIRIT_BONES = i("quest_spirit_bones", 16, 1, 64);
        QUEST_SPIRIT_SOUL_SAND = i("quest_spirit_soul_sand", 12, 1, 64);
        QUEST_POTIONS_HEALING = i("quest_potions_healing_flasks", 2, 1, 16);
        QUEST_POTIONS_WART = i("quest_potions_nether_wart", 12, 1, 64);
        QUEST_POTIONS_SPIDER_EYES = i("quest_potions_spider_eyes", 6, 1, 64);
        QUEST_MASTERY_XP = i("quest_mastery_xp", 60, 0, 100000);
        QUEST_ESSENCE = i("quest_essence", 40, 0, 100000);
        // Unlike the quest counts around it, the swap window is measured in ticks, with a default
        // of 200.
        QUEST_SWAP_WINDOW = i("quest_swap_window_ticks", 200, 1, 72000);

        LESSON_COOLDOWN_DAYS = i("lesson_cooldown_days", 1, 0, 365);
        LESSON_MASTERY_XP = i("lesson_mastery_xp", 25, 0, 100000);

        TRIAL_LEASH_RADIUS = i("trial_leash_radius", 24, 4, 128);
        TRIAL_RETRY_COOLDOWN = i("trial_retry_cooldown_seconds", 60, 0, 72000);
        TRIAL_SPAWN_RADIUS = i("trial_spawn_radius", 6, 2, 32);
        TRIAL_CHEST_RADIUS = i("trial_chest_radius", 12, 1, 48);

        VIGIL_DURATION = i("vigil_duration_seconds", 60, 5, 3600);
        VIGIL_WAVE_INTERVAL = i("vigil_wave_interval_seconds", 12, 1, 600);
        VIGIL_MOBS_PER_WAVE = i("vigil_mobs_per_wave", 3, 1, 32);
        VIGIL_INTEGRITY = i("vigil_integrity", 6, 1, 1000);
        VIGIL_REACH = d("vigil_reach_blocks", 2.0, 0.5, 8);

        CRYPT_WAVES = i("crypt_waves", 3, 1, 20);
        CRYPT_SPECTERS = i("crypt_specters_per_wave", 2, 1, 32);
        CRYPT_TIME_LIMIT = i("crypt_time_limit_seconds", 240, 10, 7200);

        COVEN_WAVES = i("coven_waves", 2, 1, 20);
        COVEN_WITCHES = i("coven_witches_per_wave", 2, 1, 32);
        COVEN_TIME_LIMIT = i("coven_time_limit_seconds", 240, 10, 7200);
        COVEN_CANDLE_RADIUS = i("coven_candle_radius", 6, 1, 16);

        PriveraConfig.pop();
    }
}
