/*
 * Declares the hex tunables as static handles and fills them in define(), inside a section pushed
 * at its start and popped at its end. It also offers two helpers that turn a base/per-tier pair of
 * double handles into a value for a given tier. scaled computes that double, and ticks reuses
 * scaled and converts its result from seconds to whole ticks. The handles are null until define()
 * runs, so neither helper may be called before it.
 */
package dev.privera.config;

/**
 * Every tunable of the hexes, registered under the "specialty_hex" config section.
 *
 * Tier-scaled values are a base value plus a per-tier increment ({@code base + perTier * tier}),
 * computed by the shared helpers below.
 *
 * Populated by {@link #define()}.
 */
public final class HexConfig {

    // ---- Cross-cutting ----
    /** 0 = arcane mode (default), 1 = chaos mode. */
    public static PriveraConfig.CInt CHAOS_MODE;

    // ---- Tempo ----
    public static PriveraConfig.CDouble TEMPO_SECONDS, TEMPO_SECONDS_PER_TIER;
    /** Echo fraction; for bosses it is scaled by {@link #TEMPO_BOSS_ECHO_FACTOR}. */
    public static PriveraConfig.CDouble TEMPO_ECHO, TEMPO_ECHO_PER_TIER, TEMPO_BOSS_ECHO_FACTOR;
    /**
     * This is an integer block count bounded to 0–256, with a default of 24.
     */
    public static PriveraConfig.CInt TEMPO_MAX_SNAP;

    // ---- Taberneira ----
    public static PriveraConfig.CDouble TABERNEIRA_SECONDS, TABERNEIRA_SECONDS_PER_TIER;
    public static PriveraConfig.CDouble TABERNEIRA_BURST, TABERNEIRA_BURST_PER_TIER;
    public static PriveraConfig.CDouble TABERNEIRA_RADIUS, TABERNEIRA_RADIUS_PER_TIER;

    // ---- Circulo ----
    public static PriveraConfig.CDouble CIRCULO_RADIUS, CIRCULO_RADIUS_PER_TIER;
    public static PriveraConfig.CDouble CIRCULO_SECONDS, CIRCULO_SECONDS_PER_TIER;
    /** Tier from which the circle also burns. */
    public static PriveraConfig.CInt CIRCULO_BURN_FROM_TIER;
    public static PriveraConfig.CDouble CIRCULO_BURN_DPS, CIRCULO_BURN_DPS_PER_TIER;
    /**
     * This factor is bounded to 0–1, with a default of 0.6.
     */
    public static PriveraConfig.CDouble CIRCULO_OUT_DAMAGE_FACTOR;

    // ---- Mao ----
    public static PriveraConfig.CInt MAO_ROOT_TICKS, MAO_ROOT_TICKS_PER_TIER;
    public static PriveraConfig.CDouble MAO_SECONDS, MAO_SECONDS_PER_TIER;
    /** Tier from which Wither II is used. */
    public static PriveraConfig.CInt MAO_WITHER_II_FROM_TIER;
    public static PriveraConfig.CDouble MAO_BLOOM_HEAL, MAO_BLOOM_HEAL_PER_TIER;
    public static PriveraConfig.CInt MAO_BLOOM_RADIUS;

    // ---- Sifao ----
    public static PriveraConfig.CDouble SIFAO_SECONDS, SIFAO_SECONDS_PER_TIER;
    public static PriveraConfig.CDouble SIFAO_DRAIN, SIFAO_DRAIN_PER_TIER;
    /**
     * This is a fraction bounded to 0–1, with a default of 0.5.
     */
    public static PriveraConfig.CDouble SIFAO_HEAL_FRACTION;
    public static PriveraConfig.CDouble SIFAO_ESSENCE, SIFAO_ESSENCE_PER_TIER;
    public static PriveraConfig.CInt SIFAO_KILL_ESSENCE;
    public static PriveraConfig.CInt SIFAO_RANGE;
    public static PriveraConfig.CInt SIFAO_MARK;
    /** Cap, in ticks, on the duration of a stolen effect. */
    public static PriveraConfig.CInt SIFAO_STOLEN_MAX_TICKS;

    private HexConfig() {}

    /** Defines every key. */
    static void define() {
        PriveraConfig.push("specialty_hex");

        // Only 0 and 1 fall inside the bounds given here, one for each of the two modes in the
        // field comment.
        CHAOS_MODE = PriveraConfig.i("chaos_mode", 0, 0, 1);

        TEMPO_SECONDS = PriveraConfig.d("tempo_seconds", 3.0, 0.5, 60.0);
        TEMPO_SECONDS_PER_TIER = PriveraConfig.d("tempo_seconds_per_tier", 0.4, 0.0, 60.0);
        TEMPO_ECHO = PriveraConfig.d("tempo_echo_fraction", 0.30, 0.0, 5.0);
        TEMPO_ECHO_PER_TIER = PriveraConfig.d("tempo_echo_fraction_per_tier", 0.10, 0.0, 5.0);
        // This factor is bounded to 0–1. With the defaults at tier 2, the echo is (0.30 + 0.10*2)
        // = 0.50, and scaled by 0.5 for bosses it becomes 0.25.
        TEMPO_BOSS_ECHO_FACTOR = PriveraConfig.d("tempo_boss_echo_factor", 0.5, 0.0, 1.0);
        TEMPO_MAX_SNAP = PriveraConfig.i("tempo_max_snap_blocks", 24, 0, 256);

        TABERNEIRA_SECONDS = PriveraConfig.d("taberneira_seconds", 6.0, 1.0, 60.0);
        TABERNEIRA_SECONDS_PER_TIER = PriveraConfig.d("taberneira_seconds_per_tier", 0.6, 0.0, 60.0);
        TABERNEIRA_BURST = PriveraConfig.d("taberneira_burst_damage", 5.0, 0.0, 1000.0);
        TABERNEIRA_BURST_PER_TIER = PriveraConfig.d("taberneira_burst_damage_per_tier", 1.5, 0.0, 1000.0);
        TABERNEIRA_RADIUS = PriveraConfig.d("taberneira_spread_radius", 2.5, 0.0, 32.0);
        TABERNEIRA_RADIUS_PER_TIER = PriveraConfig.d("taberneira_spread_radius_per_tier", 0.3, 0.0, 32.0);

        CIRCULO_RADIUS = PriveraConfig.d("circulo_radius", 2.5, 1.0, 16.0);
        CIRCULO_RADIUS_PER_TIER = PriveraConfig.d("circulo_radius_per_tier", 0.2, 0.0, 16.0);
        CIRCULO_SECONDS = PriveraConfig.d("circulo_seconds", 3.0, 0.5, 60.0);
        CIRCULO_SECONDS_PER_TIER = PriveraConfig.d("circulo_seconds_per_tier", 0.5, 0.0, 60.0);
        // This is an integer tier threshold bounded to 0–6. The burn defaults to tier 2, and Mao's
        // Wither II threshold defaults to tier 3.
        CIRCULO_BURN_FROM_TIER = PriveraConfig.i("circulo_burn_from_tier", 2, 0, 6);
        CIRCULO_BURN_DPS = PriveraConfig.d("circulo_burn_damage_per_second", 1.0, 0.0, 1000.0);
        CIRCULO_BURN_DPS_PER_TIER = PriveraConfig.d("circulo_burn_damage_per_second_per_tier", 0.5, 0.0, 1000.0);
        CIRCULO_OUT_DAMAGE_FACTOR = PriveraConfig.d("circulo_outgoing_damage_factor", 0.6, 0.0, 1.0);

        // Mao's root duration is an integer tick pair rather than seconds. scaled and ticks take
        // CDouble handles, so this pair cannot be passed to them.
        MAO_ROOT_TICKS = PriveraConfig.i("mao_root_ticks", 20, 0, 400);
        MAO_ROOT_TICKS_PER_TIER = PriveraConfig.i("mao_root_ticks_per_tier", 4, 0, 400);
        MAO_SECONDS = PriveraConfig.d("mao_seconds", 4.0, 0.5, 60.0);
        MAO_SECONDS_PER_TIER = PriveraConfig.d("mao_seconds_per_tier", 1.0, 0.0, 60.0);
        MAO_WITHER_II_FROM_TIER = PriveraConfig.i("mao_wither_ii_from_tier", 3, 0, 6);
        MAO_BLOOM_HEAL = PriveraConfig.d("mao_bloom_heal", 4.0, 0.0, 1000.0);
        MAO_BLOOM_HEAL_PER_TIER = PriveraConfig.d("mao_bloom_heal_per_tier", 1.0, 0.0, 1000.0);
        // The bloom radius is an integer bounded to 1–32, unlike the double radii of Taberneira
        // and Circulo.
        MAO_BLOOM_RADIUS = PriveraConfig.i("mao_bloom_radius", 6, 1, 32);

        SIFAO_SECONDS = PriveraConfig.d("sifao_seconds", 4.0, 0.5, 60.0);
        SIFAO_SECONDS_PER_TIER = PriveraConfig.d("sifao_seconds_per_tier", 0.6, 0.0, 60.0);
        SIFAO_DRAIN = PriveraConfig.d("sifao_drain_per_second", 1.0, 0.0, 1000.0);
        SIFAO_DRAIN_PER_TIER = PriveraConfig.d("sifao_drain_per_second_per_tier", 0.4, 0.0, 1000.0);
        SIFAO_HEAL_FRACTION = PriveraConfig.d("sifao_heal_fraction", 0.5, 0.0, 1.0);
        SIFAO_ESSENCE = PriveraConfig.d("sifao_essence_per_second", 1.0, 0.0, 100.0);
        SIFAO_ESSENCE_PER_TIER = PriveraConfig.d("sifao_essence_per_second_per_tier", 0.2, 0.0, 100.0);
        SIFAO_KILL_ESSENCE = PriveraConfig.i("sifao_kill_essence", 10, 0, 1000);
        SIFAO_RANGE = PriveraConfig.i("sifao_range", 24, 1, 128);
        SIFAO_MARK = PriveraConfig.i("sifao_death_mark", 1, 0, 100);
        // The range runs from 20 ticks, one second at the rate used in ticks(), to 72000 ticks,
        // one hour.
        SIFAO_STOLEN_MAX_TICKS = PriveraConfig.i("sifao_stolen_effect_max_ticks", 600, 20, 72000);

        PriveraConfig.pop();
    }

    /** Shared tier-scaling: base + perTier * tier, with negative tiers treated as 0. */
    public static double scaled(PriveraConfig.CDouble base, PriveraConfig.CDouble perTier, int tier) {
        // Math.max clamps any tier below 0 to 0, so tier -3 yields the base alone. For example,
        // the Taberneira burst defaults at tier 4 give 5.0 + 1.5*4 = 11.0.
        return base.v() + perTier.v() * Math.max(0, tier);
    }

    /** Shared tier-scaling for tick values (seconds-based), rounded to whole ticks. */
    public static int ticks(PriveraConfig.CDouble seconds, PriveraConfig.CDouble perTier, int tier) {
        // The scaled seconds are multiplied by 20 ticks per second before rounding. For example,
        // the Tempo defaults at tier 2 give 3.0 + 0.4*2 = 3.8 s, which is 76 ticks. Math.round
        // returns a long, rounding halves upward, and the cast narrows it to int.
        return (int) Math.round(scaled(seconds, perTier, tier) * 20.0);
    }
}
