/*
 * Holds the home section's tunable settings as static config handles that stay null until define()
 * assigns them, so code reading them must run after define(). define() opens a "home" scope on
 * PriveraConfig, registers each setting under a snake_case key through i() for integers or d() for
 * doubles, and then closes that scope. Every call passes a key and then three numbers, and in each
 * call the first number lies between the other two, which fits a default inside a lower and an
 * upper bound.
 */
package dev.privera.config;

/** Home section settings — watering can, crystal ball, cauldron-flask, herb jar, sage burner,
 * wind chime, wall mirror, rocking chair, lantern, teapot, mortar, dolls and chalk. */
public final class HomeConfig {
    /**
     * The private constructor means there are no instances, and all state lives in the static
     * fields.
     */
    private HomeConfig() {}

    // ---------- Watering can ----------
    public static PriveraConfig.CInt    CAN_AREA;
    public static PriveraConfig.CInt    CAN_GREEN_AREA;
    public static PriveraConfig.CDouble CAN_TICK_CHANCE;
    public static PriveraConfig.CDouble CAN_GREEN_TICK_CHANCE;
    public static PriveraConfig.CInt    CAN_INTERVAL;
    public static PriveraConfig.CInt    CAN_BLOOM_INTERVAL;

    // ---------- Crystal ball ----------
    public static PriveraConfig.CInt    BALL_SEARCH_RADIUS;
    /**
     * Its default of 48 is twice the plain radius of 24, and both are capped at 128.
     */
    public static PriveraConfig.CInt    BALL_SEARCH_RADIUS_DIVINATION;
    public static PriveraConfig.CInt    BALL_SEARCH_COST;
    public static PriveraConfig.CInt    BALL_SEARCH_TICKS;
    public static PriveraConfig.CInt    BALL_REMOTE_COST;
    public static PriveraConfig.CInt    BALL_REMOTE_SECONDS;

    /**
     * This is the only crystal ball setting with a lower bound above 1; it defaults to 32 within
     * 8..64.
     */
    public static PriveraConfig.CInt    BALL_MAP_SIZE;

    public static PriveraConfig.CInt    BALL_OMEN_COST;

    // ---------- Cauldron ↔ flask ----------
    public static PriveraConfig.CInt    CAULDRON_PUSH_INTERVAL;

    // ---------- Herb jar ----------
    public static PriveraConfig.CInt    JAR_CAPACITY;

    // ---------- Sage burner ----------
    public static PriveraConfig.CInt    SAGE_BURN_TICKS;
    public static PriveraConfig.CInt    SAGE_RADIUS;
    public static PriveraConfig.CDouble SAGE_REGEN_BONUS;

    // ---------- Wind chime ----------
    public static PriveraConfig.CInt    CHIME_RADIUS;

    // ---------- Wall mirror ----------
    public static PriveraConfig.CInt    MIRROR_COST;
    public static PriveraConfig.CInt    MIRROR_COOLDOWN;

    /**
     * The two lace essence values (20 and 60) are registered apart from the mirror costs (5 and
     * 20), and all four accept 0.
     */
    public static PriveraConfig.CInt    MIRROR_LACE_ESSENCE;

    public static PriveraConfig.CInt    MIRROR_DEEP_LACE_ESSENCE;

    public static PriveraConfig.CInt    MIRROR_DEEP_COST;

    // ---------- Rocking chair ----------
    public static PriveraConfig.CDouble CHAIR_REGEN_BONUS;
    public static PriveraConfig.CDouble CHAIR_HUNGER_FACTOR;

    // ---------- Enchanted lantern ----------
    public static PriveraConfig.CInt    PUMPKIN_RADIUS;

    // ---------- Teapot ----------
    public static PriveraConfig.CInt    TEA_BREW_TICKS;
    public static PriveraConfig.CInt    TEA_CUPS;

    // ---------- Mortar ----------
    /** Grinding steps the mortar needs. */
    public static PriveraConfig.CInt    MORTAR_STEPS;

    // ---------- Dolls ----------
    public static PriveraConfig.CInt    DOLL_EARTH_DURABILITY;

    public static PriveraConfig.CInt    DOLL_WATER_DURABILITY;

    public static PriveraConfig.CInt    DOLL_FIRE_DURABILITY;

    public static PriveraConfig.CInt    DOLL_HUNGER_DURABILITY;

    public static PriveraConfig.CInt    DOLL_WATER_AIR_TICKS;

    public static PriveraConfig.CInt    DOLL_FIRE_RESIST_TICKS;

    public static PriveraConfig.CInt    DOLL_FIRE_RECHARGE;

    /**
     * The threshold may be 0, but the fill must be at least 1, and both are capped at 20.
     */
    public static PriveraConfig.CInt    DOLL_HUNGER_THRESHOLD;

    public static PriveraConfig.CInt    DOLL_HUNGER_FILL;

    /** Essence the doll ritual costs. */
    public static PriveraConfig.CInt    DOLL_COST;

    /** Uses before the ritual chalk wears out. */
    public static PriveraConfig.CInt    CHALK_DURABILITY;

    // ---------- Sage sprig ----------
    /** Chance a sage sprig drops. */
    public static PriveraConfig.CDouble SAGE_SPRIG_CHANCE;

    /**
     * The order of steps matters here. push("home") must come before every registration and pop()
     * after the last one, so that all keys land in the home section. Moving a registration outside
     * that pair would file it elsewhere. Calling define() again reassigns every field.
     */
    static void define() {
        PriveraConfig.push("home");
        // The int settings follow the pattern i(key, 11, 1, 31), where 11 sits inside 1..31. A new
        // setting should keep its first number within the other two, as every existing call does.
        CAN_AREA = PriveraConfig.i("watering_can_area", 11, 1, 31);
        CAN_GREEN_AREA = PriveraConfig.i("watering_can_green_area", 13, 1, 31);
        CAN_TICK_CHANCE = PriveraConfig.d("watering_can_tick_chance", 0.45, 0, 1);
        CAN_GREEN_TICK_CHANCE = PriveraConfig.d("watering_can_green_tick_chance", 0.50, 0, 1);
        CAN_INTERVAL = PriveraConfig.i("watering_can_interval_ticks", 5, 1, 200);
        CAN_BLOOM_INTERVAL = PriveraConfig.i("watering_can_bloom_interval_ticks", 20, 1, 1200);

        BALL_SEARCH_RADIUS = PriveraConfig.i("crystal_ball_search_radius", 24, 1, 128);
        BALL_SEARCH_RADIUS_DIVINATION = PriveraConfig.i("crystal_ball_search_radius_divination", 48, 1, 128);
        // The costs here and below accept 0, while tick counts and radii start at 1.
        BALL_SEARCH_COST = PriveraConfig.i("crystal_ball_search_cost", 5, 0, 1000);
        BALL_SEARCH_TICKS = PriveraConfig.i("crystal_ball_search_ticks", 200, 1, 72000);
        BALL_REMOTE_COST = PriveraConfig.i("crystal_ball_remote_cost", 15, 0, 1000);
        BALL_REMOTE_SECONDS = PriveraConfig.i("crystal_ball_remote_seconds", 15, 1, 600);
        BALL_MAP_SIZE = PriveraConfig.i("crystal_ball_map_size", 32, 8, 64);
        BALL_OMEN_COST = PriveraConfig.i("crystal_ball_omen_cost", 2, 0, 1000);

        CAULDRON_PUSH_INTERVAL = PriveraConfig.i("cauldron_flask_push_interval_ticks", 8, 1, 200);
        JAR_CAPACITY = PriveraConfig.i("herb_jar_capacity", 1024, 1, 1000000);

        // The burn time has a floor of 20 rather than 1, and its default of 24000 is far above
        // that floor.
        SAGE_BURN_TICKS = PriveraConfig.i("sage_burner_burn_ticks", 24000, 20, 1000000);
        SAGE_RADIUS = PriveraConfig.i("sage_burner_radius", 12, 1, 64);
        SAGE_REGEN_BONUS = PriveraConfig.d("sage_burner_regen_bonus", 0.5, 0, 10);

        CHIME_RADIUS = PriveraConfig.i("wind_chime_radius", 20, 1, 64);
        MIRROR_COST = PriveraConfig.i("wall_mirror_cost", 5, 0, 1000);
        // Unlike most durations in this section, the mirror cooldown may be set to 0.
        MIRROR_COOLDOWN = PriveraConfig.i("wall_mirror_cooldown_ticks", 40, 0, 1200);

        MIRROR_LACE_ESSENCE = PriveraConfig.i("mirror_lace_essence", 20, 0, 10000);
        MIRROR_DEEP_LACE_ESSENCE = PriveraConfig.i("mirror_deep_lace_essence", 60, 0, 10000);
        MIRROR_DEEP_COST = PriveraConfig.i("wall_mirror_deep_cost", 20, 0, 1000);

        CHAIR_REGEN_BONUS = PriveraConfig.d("rocking_chair_regen_bonus", 1.0, 0, 10);
        CHAIR_HUNGER_FACTOR = PriveraConfig.d("rocking_chair_hunger_factor", 0.1, 0, 1);

        PUMPKIN_RADIUS = PriveraConfig.i("enchanted_lantern_radius", 8, 1, 64);

        TEA_BREW_TICKS = PriveraConfig.i("teapot_brew_ticks", 600, 1, 72000);
        TEA_CUPS = PriveraConfig.i("teapot_cups", 4, 1, 64);

        MORTAR_STEPS = PriveraConfig.i("mortar_grind_steps", 4, 1, 64);

        DOLL_EARTH_DURABILITY = PriveraConfig.i("doll_earth_durability", 24, 1, 10000);
        DOLL_WATER_DURABILITY = PriveraConfig.i("doll_water_durability", 32, 1, 10000);
        DOLL_FIRE_DURABILITY = PriveraConfig.i("doll_fire_durability", 16, 1, 10000);
        DOLL_HUNGER_DURABILITY = PriveraConfig.i("doll_hunger_durability", 12, 1, 10000);
        DOLL_WATER_AIR_TICKS = PriveraConfig.i("doll_water_air_ticks", 20, 1, 1200);
        DOLL_FIRE_RESIST_TICKS = PriveraConfig.i("doll_fire_resist_ticks", 100, 1, 72000);
        // The fire recharge may be 0, unlike the other doll tick values, which start at 1.
        DOLL_FIRE_RECHARGE = PriveraConfig.i("doll_fire_recharge_ticks", 1200, 0, 72000);
        DOLL_HUNGER_THRESHOLD = PriveraConfig.i("doll_hunger_threshold", 3, 0, 20);
        DOLL_HUNGER_FILL = PriveraConfig.i("doll_hunger_fill", 10, 1, 20);
        DOLL_COST = PriveraConfig.i("doll_ritual_essence", 20, 0, 1000);
        CHALK_DURABILITY = PriveraConfig.i("ritual_chalk_durability", 32, 1, 10000);

        // This is the last registration before pop(), and its default of 0.06 lies within the 0..1
        // range.
        SAGE_SPRIG_CHANCE = PriveraConfig.d("sage_sprig_drop_chance", 0.06, 0, 1);
        PriveraConfig.pop();
    }
}
