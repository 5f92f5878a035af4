/*
 * Holds the arcane enchanting tunables as public static handles. The handles stay null until
 * define() fills them between the PriveraConfig.push and pop calls for the "arcane_enchanting"
 * section. Each handle comes from PriveraConfig.i for integers or PriveraConfig.d for doubles.
 * Each call passes a key and three numbers, and in every call the first number lies between the
 * other two. The static initializer makes PriveraConfig initialize before this class. Callers must
 * not read any handle before define() has run. Two fixed-size arrays hold per-tier and per-rank
 * values, and define() fills them in index-driven loops.
 */
package dev.privera.config;

/**
 * All tunables of the arcane enchanting system. Populated by {@link #define()}.
 */
public final class EnchantingConfig {

    // ---- Ornament / altar ----
    public static PriveraConfig.CInt RADIUS, HEIGHT;
    public static PriveraConfig.CDouble BASE_POWER;
    /**
     * MAX_STABILITY is the only one of these limits whose upper end is 100 instead of 1000. This
     * matches the 0–100 range of CIRCLE_PROTECTION_STABILITY below.
     */
    public static PriveraConfig.CInt BASE_VISIONS, MAX_CHAOS, MAX_MYSTERY, MAX_VISIONS, MAX_STABILITY;
    public static PriveraConfig.CDouble FALLBACK_POWER, FALLBACK_POWER_MAX;

    // ---- Power cap ----
    public static final PriveraConfig.CInt[] CAP_TIER = new PriveraConfig.CInt[6];   // by altar tier 0..5
    /**
     * The array has five slots, one for each rank name listed in define(). Index 0 belongs to the
     * first name, aprendiz, and index 4 to suprema.
     */
    public static final PriveraConfig.CInt[] RANK_BONUS = new PriveraConfig.CInt[5]; // by rank 0..4
    public static PriveraConfig.CDouble OVER_MAX_SLOPE, OVER_MAX_EXPONENT;
    public static PriveraConfig.CInt MAX_EFFECTIVE_POWER;

    // ---- Roll intensity ----
    public static PriveraConfig.CDouble INTENSITY_1_MIN, INTENSITY_1_MAX, INTENSITY_2_MIN, INTENSITY_2_MAX;

    // ---- Cost ----
    public static PriveraConfig.CInt XP_PER_LAPIS, XP_REQUIRED_MAX;
    public static PriveraConfig.CDouble ESSENCE_DIVISOR, CHOSEN_XP_DIVISOR, CHOSEN_ESSENCE_MULT;

    // ---- Extra tiers ----
    public static PriveraConfig.CInt MYSTERY_SECOND, MYSTERY_THIRD, EXTRA_ROLL_BOUND;

    // ---- Ornament circles ----
    public static PriveraConfig.CInt CIRCLE_DIVINATION_VISIONS, CIRCLE_PROTECTION_STABILITY,
            CIRCLE_SPIRIT_MYSTERY, CIRCLE_POTIONS_CHAOS;
    public static PriveraConfig.CDouble CIRCLE_GREEN_DISCOUNT;

    // ---- Disenchanting / reservoir ----
    public static PriveraConfig.CInt DISENCHANT_XP, DISENCHANT_ESSENCE, RESERVATORIO_ESSENCE;

    // ---- Per-level enchantment values ----
    public static PriveraConfig.CDouble MARE_REGEN, PARCIMONIA_COST, FOCO_COOLDOWN, RESSONANCIA_DAMAGE,
            GRACA_SAFE_FALL, GRACA_FLIGHT, ANEIS_CHANCE, BANDAS_CHANCE;
    public static PriveraConfig.CInt BANDAS_TICKS, BANDAS_BOSS_TICKS;
    public static PriveraConfig.CInt TENTACULOS_SLOW_TICKS;
    public static PriveraConfig.CDouble TENTACULOS_FREEZE_CHANCE;
    public static PriveraConfig.CInt TENTACULOS_FREEZE_TICKS, TENTACULOS_BOSS_FREEZE_TICKS;
    public static PriveraConfig.CDouble VAPORES_CHANCE, VAPORES_RADIUS;
    public static PriveraConfig.CInt VAPORES_BLIND_TICKS, VAPORES_WEAK_TICKS;
    public static PriveraConfig.CDouble IKONN_CHANCE;
    public static PriveraConfig.CInt IKONN_TICKS;
    public static PriveraConfig.CDouble IKONN_RADIUS;
    public static PriveraConfig.CDouble BENCAO_REDUCTION, BENCAO_MAX;
    public static PriveraConfig.CDouble MACULA_DAMAGE;
    public static PriveraConfig.CInt MACULA_CORRUPTION;

    // Touches PriveraConfig so it is initialised before this class.
    static {
        // ALL is an object rather than a compile-time constant, so reading it makes the JVM run
        // PriveraConfig's static initializer. The size result itself is discarded.
        PriveraConfig.ALL.size();
    }

    /**
     * The class has only static members, so the private constructor blocks instantiation.
     */
    private EnchantingConfig() {}

    /** Defines every key. */
    static void define() {
        // push and this method's final pop must stay paired. Any new key belongs between them so
        // that it lands in this section.
        PriveraConfig.push("arcane_enchanting");
        RADIUS = PriveraConfig.i("ornament_radius", 6, 1, 16);
        HEIGHT = PriveraConfig.i("ornament_height", 3, 0, 8);
        BASE_POWER = PriveraConfig.d("altar_base_power", 5.0, 0.0, 100.0);
        BASE_VISIONS = PriveraConfig.i("base_visions", 1, 0, 10);
        MAX_CHAOS = PriveraConfig.i("max_chaos", 100, 0, 1000);
        MAX_MYSTERY = PriveraConfig.i("max_mystery", 100, 0, 1000);
        MAX_VISIONS = PriveraConfig.i("max_visions", 10, 0, 100);
        MAX_STABILITY = PriveraConfig.i("max_stability", 100, 0, 100);
        FALLBACK_POWER = PriveraConfig.d("fallback_power_per_point", 2.0, 0.0, 100.0);
        FALLBACK_POWER_MAX = PriveraConfig.d("fallback_power_max", 30.0, 0.0, 1000.0);

        // caps[t] supplies the number for key power_cap_tier_t, so tier 0 gets 30 and tier 5 gets
        // 100. The loop bound 6 must match both caps.length and CAP_TIER.length, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int[] caps = {30, 45, 60, 75, 90, 100};
        for (int t = 0; t < 6; t++) CAP_TIER[t] = PriveraConfig.i("power_cap_tier_" + t, caps[t], 1, 1000);
        // bonus[r] pairs with ranks[r] to form keys such as adepta_levels_above_max with 1 and
        // suprema_levels_above_max with 3, while the first two ranks get 0. All three arrays must
        // keep five entries to match the loop bound of 5.
        int[] bonus = {0, 0, 1, 2, 3};
        String[] ranks = {"aprendiz", "praticante", "adepta", "mestra", "suprema"};
        for (int r = 0; r < 5; r++) RANK_BONUS[r] = PriveraConfig.i(ranks[r] + "_levels_above_max", bonus[r], 0, 20);
        OVER_MAX_SLOPE = PriveraConfig.d("over_max_slope", 10.0, 0.0, 1000.0);
        OVER_MAX_EXPONENT = PriveraConfig.d("over_max_exponent", 1.6, 1.0, 4.0);
        // The exponent's lower end is 1.0, while the slope may go down to 0. The effective-power
        // ceiling is at least 1.
        MAX_EFFECTIVE_POWER = PriveraConfig.i("max_effective_power", 200, 1, 10000);

        // These are two pairs of fractions, each bounded to 0–1. With the defaults, the first pair
        // spans 0.30–0.40 and the second spans 0.60–0.80.
        INTENSITY_1_MIN = PriveraConfig.d("intensity_1_min_fraction", 0.30, 0.0, 1.0);
        INTENSITY_1_MAX = PriveraConfig.d("intensity_1_max_fraction", 0.40, 0.0, 1.0);
        INTENSITY_2_MIN = PriveraConfig.d("intensity_2_min_fraction", 0.60, 0.0, 1.0);
        INTENSITY_2_MAX = PriveraConfig.d("intensity_2_max_fraction", 0.80, 0.0, 1.0);

        XP_PER_LAPIS = PriveraConfig.i("xp_levels_per_lapis", 1, 0, 100);
        XP_REQUIRED_MAX = PriveraConfig.i("xp_level_required_max", 30, 0, 1000);
        // The essence and chosen-XP divisors have a lower end of 0.1 instead of 0.0, so a value
        // inside the bounds is never zero.
        ESSENCE_DIVISOR = PriveraConfig.d("essence_power_divisor", 2.0, 0.1, 1000.0);
        CHOSEN_XP_DIVISOR = PriveraConfig.d("chosen_xp_power_divisor", 5.0, 0.1, 1000.0);
        CHOSEN_ESSENCE_MULT = PriveraConfig.d("chosen_essence_multiplier", 1.5, 0.0, 100.0);

        // With the defaults, the second enchantment needs 25 mystery and the third needs 75. Both
        // share the 0–1000 range of MAX_MYSTERY.
        MYSTERY_SECOND = PriveraConfig.i("mystery_for_second_enchantment", 25, 0, 1000);
        MYSTERY_THIRD = PriveraConfig.i("mystery_for_third_enchantment", 75, 0, 1000);
        // The lower end of 1 keeps this bound positive.
        EXTRA_ROLL_BOUND = PriveraConfig.i("extra_enchantment_roll_bound", 50, 1, 10000);

        CIRCLE_DIVINATION_VISIONS = PriveraConfig.i("circle_divination_visions", 1, 0, 10);
        CIRCLE_PROTECTION_STABILITY = PriveraConfig.i("circle_protection_stability", 50, 0, 100);
        CIRCLE_SPIRIT_MYSTERY = PriveraConfig.i("circle_spirit_mystery", 10, 0, 100);
        CIRCLE_POTIONS_CHAOS = PriveraConfig.i("circle_potions_chaos", 10, 0, 100);
        // The discount's upper end is 0.95, not 1.0, while the other circle values are integers
        // bounded to 0–100 or 0–10.
        CIRCLE_GREEN_DISCOUNT = PriveraConfig.d("circle_green_cost_discount", 0.30, 0.0, 0.95);

        DISENCHANT_XP = PriveraConfig.i("disenchant_xp_levels", 5, 0, 100);
        DISENCHANT_ESSENCE = PriveraConfig.i("disenchant_essence", 20, 0, 1000);
        RESERVATORIO_ESSENCE = PriveraConfig.i("reservatorio_essence_per_level", 12, 0, 1000);

        // The per-level values below are grouped by enchantment. Durations named *_TICKS are
        // integers bounded to 0–1200. Chances and per-level fractions are doubles, and every key
        // ending in chance_per_level is bounded to 0–1.
        MARE_REGEN = PriveraConfig.d("mare_arcana_regen_per_level", 0.08, 0.0, 10.0);
        PARCIMONIA_COST = PriveraConfig.d("parcimonia_cost_per_level", 0.04, 0.0, 0.25);
        FOCO_COOLDOWN = PriveraConfig.d("foco_de_agamotto_cooldown_per_level", 0.04, 0.0, 0.25);
        RESSONANCIA_DAMAGE = PriveraConfig.d("ressonancia_damage_per_level", 0.05, 0.0, 1.0);
        GRACA_SAFE_FALL = PriveraConfig.d("graca_de_oshtur_safe_fall_per_level", 4.0, 0.0, 100.0);
        GRACA_FLIGHT = PriveraConfig.d("graca_de_oshtur_flight_speed_per_level", 0.10, 0.0, 1.0);
        ANEIS_CHANCE = PriveraConfig.d("aneis_de_raggadorr_chance_per_level", 0.10, 0.0, 1.0);
        BANDAS_CHANCE = PriveraConfig.d("bandas_de_cyttorak_chance_per_level", 0.06, 0.0, 1.0);
        BANDAS_TICKS = PriveraConfig.i("bandas_de_cyttorak_ticks", 20, 0, 1200);
        // The boss variants default to 6 ticks, against 20 for the normal durations. The same
        // split appears for the Tentaculos freeze.
        BANDAS_BOSS_TICKS = PriveraConfig.i("bandas_de_cyttorak_boss_ticks", 6, 0, 1200);
        TENTACULOS_SLOW_TICKS = PriveraConfig.i("tentaculos_de_ikthalon_slow_ticks", 60, 0, 1200);
        TENTACULOS_FREEZE_CHANCE = PriveraConfig.d("tentaculos_de_ikthalon_freeze_chance_per_level", 0.10, 0.0, 1.0);
        TENTACULOS_FREEZE_TICKS = PriveraConfig.i("tentaculos_de_ikthalon_freeze_ticks", 20, 0, 1200);
        TENTACULOS_BOSS_FREEZE_TICKS = PriveraConfig.i("tentaculos_de_ikthalon_boss_freeze_ticks", 6, 0, 1200);
        VAPORES_CHANCE = PriveraConfig.d("vapores_de_valtorr_chance_per_level", 0.12, 0.0, 1.0);
        VAPORES_RADIUS = PriveraConfig.d("vapores_de_valtorr_radius", 3.0, 0.0, 16.0);
        VAPORES_BLIND_TICKS = PriveraConfig.i("vapores_de_valtorr_blindness_ticks", 60, 0, 1200);
        VAPORES_WEAK_TICKS = PriveraConfig.i("vapores_de_valtorr_weakness_ticks", 100, 0, 1200);
        IKONN_CHANCE = PriveraConfig.d("imagens_de_ikonn_chance_per_level", 0.08, 0.0, 1.0);
        IKONN_TICKS = PriveraConfig.i("imagens_de_ikonn_ticks", 40, 0, 1200);
        IKONN_RADIUS = PriveraConfig.d("imagens_de_ikonn_radius", 24.0, 0.0, 64.0);
        BENCAO_REDUCTION = PriveraConfig.d("bencao_dos_vishanti_reduction_per_level", 0.05, 0.0, 1.0);
        // The per-level reduction and its ceiling are separate keys, each bounded to 0–1, with
        // defaults of 0.05 and 0.60.
        BENCAO_MAX = PriveraConfig.d("bencao_dos_vishanti_max_reduction", 0.60, 0.0, 1.0);
        MACULA_DAMAGE = PriveraConfig.d("macula_do_darkhold_damage_per_level", 2.0, 0.0, 100.0);
        MACULA_CORRUPTION = PriveraConfig.i("macula_do_darkhold_corruption_per_kill", 1, 0, 100);
        // This closes the "arcane_enchanting" section and must stay after the last key defined
        // here.
        PriveraConfig.pop();
    }
}
