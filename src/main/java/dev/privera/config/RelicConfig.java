/*
 * Holds the tunable numbers for the relics and their loot chances as public static handles, each
 * filled in by exactly one call inside define(). Integer settings come from PriveraConfig.i and
 * are typed CInt, decimal ones come from PriveraConfig.d and are typed CDouble. Each call takes a
 * key string, a default and two bounds. All entries are defined between
 * PriveraConfig.push("reliquias") and PriveraConfig.pop(). The class cannot be instantiated, so
 * these static fields are its only state.
 */
package dev.privera.config;

/**
 * Configuração de todas as relíquias e das chances de loot.
 */
public final class RelicConfig {

    /**
     * Settings for the wisp wand. WISP_LIGHT is the only one of the four with an upper bound of
     * 15, and its default of 14 sits one step below that bound.
     */
    public static PriveraConfig.CInt WISP_COST;
    public static PriveraConfig.CInt WISP_RANGE;
    public static PriveraConfig.CInt WISP_COOLDOWN;
    public static PriveraConfig.CInt WISP_LIGHT;

    /**
     * Settings for the Ikthalon wand. IKTHALON_SLOW_AMPLIFIER allows 0 to 9 and
     * IKTHALON_FREEZE_RADIUS allows 0 to 6, so both can be set to zero. IKTHALON_ICE_TICKS cannot
     * go below 20.
     */
    public static PriveraConfig.CInt IKTHALON_COST;
    public static PriveraConfig.CInt IKTHALON_COOLDOWN;
    public static PriveraConfig.CInt IKTHALON_RANGE;
    public static PriveraConfig.CInt IKTHALON_SLOW_TICKS;
    public static PriveraConfig.CInt IKTHALON_SLOW_AMPLIFIER;
    public static PriveraConfig.CInt IKTHALON_ICE_TICKS;
    public static PriveraConfig.CInt IKTHALON_FREEZE_RADIUS;

    /**
     * VALTORR_RADIUS is the only decimal setting in this group, so it is declared CDouble and
     * filled by PriveraConfig.d. The other three are integers.
     */
    public static PriveraConfig.CInt VALTORR_COST;
    public static PriveraConfig.CInt VALTORR_COOLDOWN;
    public static PriveraConfig.CDouble VALTORR_RADIUS;
    public static PriveraConfig.CInt VALTORR_TICKS;

    /**
     * Five of these Watoomb fields are CDouble and the rest are CInt. A field's declared type must
     * match its call in define(), i for CInt and d for CDouble, or the assignment will not
     * compile.
     */
    public static PriveraConfig.CInt WATOOMB_COST;
    public static PriveraConfig.CInt WATOOMB_COOLDOWN;
    public static PriveraConfig.CInt WATOOMB_MAX_FORCE;
    public static PriveraConfig.CDouble WATOOMB_RANGE;
    public static PriveraConfig.CInt WATOOMB_CONE_DEGREES;
    public static PriveraConfig.CInt WATOOMB_FRONT_DEGREES;
    public static PriveraConfig.CDouble WATOOMB_DAMAGE_PER_FORCE;
    public static PriveraConfig.CDouble WATOOMB_PUSH;
    public static PriveraConfig.CDouble WATOOMB_PUSH_PER_FORCE;
    public static PriveraConfig.CDouble WATOOMB_PROJECTILE_FORCE;
    public static PriveraConfig.CInt WATOOMB_ESSENCE;
    /**
     * Declared with the Watoomb group and defined right after WATOOMB_ESSENCE. Both use the same 0
     * to 10000 range.
     */
    public static PriveraConfig.CInt TERRA_FIRME_ESSENCE;

    /**
     * The keys for these cloak and boots settings start with "cloak_" or "valtorr_boots_" in
     * define(). For example, BOOTS_STEPS is stored under "valtorr_boots_air_steps", so the field
     * name alone does not give its key.
     */
    public static PriveraConfig.CInt CLOAK_HOVER_TICKS;
    public static PriveraConfig.CDouble CLOAK_HOVER_DESCENT;
    public static PriveraConfig.CInt CLOAK_SAFE_FALL;
    public static PriveraConfig.CInt BOOTS_STEPS;
    public static PriveraConfig.CDouble BOOTS_STEP_HEIGHT;

    /**
     * The ring fields are stored under keys that start with "sling_ring_". RING_COOLDOWN is the
     * only entry in the class with an upper bound of 720000, ten times the 72000 used by the other
     * tick cooldowns.
     */
    public static PriveraConfig.CInt RING_COST;
    public static PriveraConfig.CInt RING_MAX_PLACES;
    public static PriveraConfig.CInt RING_COOLDOWN;
    public static PriveraConfig.CInt RING_PORTAL_TICKS;
    public static PriveraConfig.CDouble RING_PORTAL_RADIUS;
    public static PriveraConfig.CInt RING_REENTRY_TICKS;

    /**
     * EYE_* keys start with "agamotto_eye_" and CROWN_* keys start with "scarlet_crown_", so look
     * up these fields by their key strings in define().
     */
    public static PriveraConfig.CInt EYE_RANGE;
    public static PriveraConfig.CDouble EYE_DAMAGE_BONUS;
    public static PriveraConfig.CInt BLOODSTONE_HEAL_INTERVAL;
    public static PriveraConfig.CDouble BLOODSTONE_HEAL;
    public static PriveraConfig.CInt BLOODSTONE_COMBAT_TICKS;
    public static PriveraConfig.CDouble BLOODSTONE_DAMAGE_BONUS;
    public static PriveraConfig.CDouble BLOODSTONE_HEALTH_PENALTY;
    public static PriveraConfig.CDouble BROOCH_MAIDEN_SPEED;
    public static PriveraConfig.CDouble BROOCH_MOTHER_REDUCTION;
    public static PriveraConfig.CDouble BROOCH_CRONE_HEAL;
    public static PriveraConfig.CDouble MEDALLION_HEALTH;
    public static PriveraConfig.CInt MEDALLION_INVULNERABLE_TICKS;
    public static PriveraConfig.CInt MEDALLION_RECHARGE_SOULS;
    public static PriveraConfig.CInt MEDALLION_RECHARGE_ESSENCE;
    public static PriveraConfig.CDouble CROWN_HEX_DURATION;
    public static PriveraConfig.CDouble CROWN_HEX_COOLDOWN;

    /**
     * Disc, boon, whistle and broom settings. Each BOON_*_MAX is paired with a BOON_* amount and
     * is stored under a key ending in "_limit".
     */
    public static PriveraConfig.CInt DISC_RADIUS;
    public static PriveraConfig.CInt DISC_EFFECT_TICKS;
    public static PriveraConfig.CInt BOON_OSHTUR_ESSENCE;
    public static PriveraConfig.CInt BOON_OSHTUR_MAX;
    public static PriveraConfig.CDouble BOON_HOGGOTH_HEALTH;
    public static PriveraConfig.CInt BOON_HOGGOTH_MAX;
    public static PriveraConfig.CDouble BOON_AGAMOTTO_XP;
    public static PriveraConfig.CInt BOON_AGAMOTTO_MAX;
    public static PriveraConfig.CInt WHISTLE_RANGE;
    public static PriveraConfig.CInt WHISTLE_COOLDOWN;
    public static PriveraConfig.CDouble BROOM_SEAT_BACK;
    public static PriveraConfig.CInt BROOM_SEAT_ESSENCE;

    /**
     * Loot chances. Every one is a CDouble bounded from 0.0 to 1.0, so 0.0 is never and 1.0 is
     * always.
     */
    public static PriveraConfig.CDouble LOOT_RING_GUARDIAN;
    public static PriveraConfig.CDouble LOOT_CLOAK_GUARDIAN;
    public static PriveraConfig.CDouble LOOT_BROOCH_GUARDIAN;
    public static PriveraConfig.CDouble LOOT_MEDALLION_GUARDIAN;
    public static PriveraConfig.CDouble LOOT_BOON_GUARDIAN;
    public static PriveraConfig.CDouble LOOT_BOOTS_TUNNEL;
    public static PriveraConfig.CDouble LOOT_BLOODSTONE_TUNNEL;
    public static PriveraConfig.CDouble LOOT_DISC_PROTECTION;
    public static PriveraConfig.CDouble LOOT_CLOAK_WUNDAGORE;
    public static PriveraConfig.CDouble LOOT_EYE_WUNDAGORE;
    public static PriveraConfig.CDouble LOOT_BOON_WUNDAGORE;
    public static PriveraConfig.CDouble LOOT_CROWN_AVATAR;

    /**
     * Private and empty, so the class exists only to hold static state and cannot be instantiated
     * from outside.
     */
    private RelicConfig() {
    }

    /**
     * Assigns every field above, and each one stays null until this has run, so nothing may read
     * them earlier. It is package-private, so only code in dev.privera.config can call it. In
     * every call the default sits between the last two numbers, which read as the allowed range.
     */
    static void define() {
        // Opens the group named "reliquias". Every entry below is defined before the matching
        // pop() at the end of this method, so new entries belong between these two calls.
        PriveraConfig.push("reliquias");
        // Entries are defined in the same grouped order as the field declarations, which makes it
        // easy to pair each field with its key string.
        WISP_COST = PriveraConfig.i("wisp_wand_cost", 2, 0, 1000);
        WISP_RANGE = PriveraConfig.i("wisp_wand_range", 24, 1, 128);
        WISP_COOLDOWN = PriveraConfig.i("wisp_wand_cooldown_ticks", 4, 0, 72000);
        WISP_LIGHT = PriveraConfig.i("wisp_light_level", 14, 1, 15);

        IKTHALON_COST = PriveraConfig.i("ikthalon_wand_cost", 8, 0, 1000);
        IKTHALON_COOLDOWN = PriveraConfig.i("ikthalon_wand_cooldown_ticks", 60, 0, 72000);
        IKTHALON_RANGE = PriveraConfig.i("ikthalon_wand_range", 12, 1, 64);
        IKTHALON_SLOW_TICKS = PriveraConfig.i("ikthalon_slow_ticks", 60, 0, 72000);
        IKTHALON_SLOW_AMPLIFIER = PriveraConfig.i("ikthalon_slow_amplifier", 2, 0, 9);
        IKTHALON_ICE_TICKS = PriveraConfig.i("ikthalon_ice_ticks", 600, 20, 72000);
        IKTHALON_FREEZE_RADIUS = PriveraConfig.i("ikthalon_freeze_radius", 2, 0, 6);

        VALTORR_COST = PriveraConfig.i("valtorr_wand_cost", 20, 0, 1000);
        VALTORR_COOLDOWN = PriveraConfig.i("valtorr_wand_cooldown_ticks", 500, 0, 72000);
        // The values are written as double literals with a D suffix because d takes decimals. The
        // range 1.0 to 32.0 keeps the radius at one or more.
        VALTORR_RADIUS = PriveraConfig.d("valtorr_mist_radius", 5.0D, 1.0D, 32.0D);
        VALTORR_TICKS = PriveraConfig.i("valtorr_mist_ticks", 120, 20, 72000);

        WATOOMB_COST = PriveraConfig.i("watoomb_wand_cost", 10, 0, 1000);
        WATOOMB_COOLDOWN = PriveraConfig.i("watoomb_wand_cooldown_ticks", 20, 0, 72000);
        // The lower bound is 1, not 0, unlike the cost and cooldown above, so the maximum force
        // can never be configured to zero.
        WATOOMB_MAX_FORCE = PriveraConfig.i("watoomb_max_force", 40, 1, 1000);
        WATOOMB_RANGE = PriveraConfig.d("watoomb_blast_range", 8.0D, 1.0D, 32.0D);
        // Both angle settings are capped at 90. The cone allows 5 to 90 with a default of 45, and
        // the front allows 10 to 90 with a default of 70.
        WATOOMB_CONE_DEGREES = PriveraConfig.i("watoomb_blast_cone_degrees", 45, 5, 90);
        WATOOMB_FRONT_DEGREES = PriveraConfig.i("watoomb_front_degrees", 70, 10, 90);
        WATOOMB_DAMAGE_PER_FORCE = PriveraConfig.d("watoomb_damage_per_force", 0.75D, 0.0D, 10.0D);
        WATOOMB_PUSH = PriveraConfig.d("watoomb_push", 1.0D, 0.0D, 10.0D);
        WATOOMB_PUSH_PER_FORCE = PriveraConfig.d("watoomb_push_per_force", 0.04D, 0.0D, 1.0D);
        WATOOMB_PROJECTILE_FORCE = PriveraConfig.d("watoomb_projectile_force", 4.0D, 0.0D, 1000.0D);
        WATOOMB_ESSENCE = PriveraConfig.i("watoomb_ritual_essence", 60, 0, 10000);
        TERRA_FIRME_ESSENCE = PriveraConfig.i("terra_firme_ritual_essence", 40, 0, 10000);

        CLOAK_HOVER_TICKS = PriveraConfig.i("cloak_hover_ticks", 60, 0, 1200);
        CLOAK_HOVER_DESCENT = PriveraConfig.d("cloak_hover_descent", 0.04D, 0.0D, 1.0D);
        CLOAK_SAFE_FALL = PriveraConfig.i("cloak_safe_fall_blocks", 12, 1, 256);
        BOOTS_STEPS = PriveraConfig.i("valtorr_boots_air_steps", 2, 0, 10);
        BOOTS_STEP_HEIGHT = PriveraConfig.d("valtorr_boots_step_height", 1.5D, 0.1D, 10.0D);

        RING_COST = PriveraConfig.i("sling_ring_cost", 40, 0, 1000);
        RING_MAX_PLACES = PriveraConfig.i("sling_ring_max_places", 5, 1, 16);
        // The default of 12000 is far above the other cooldown defaults in this method, and the
        // 720000 cap leaves room for sixty times that value.
        RING_COOLDOWN = PriveraConfig.i("sling_ring_cooldown_ticks", 12000, 0, 720000);
        RING_PORTAL_TICKS = PriveraConfig.i("sling_ring_portal_ticks", 160, 20, 72000);
        RING_PORTAL_RADIUS = PriveraConfig.d("sling_ring_portal_radius", 1.3D, 0.5D, 4.0D);
        RING_REENTRY_TICKS = PriveraConfig.i("sling_ring_reentry_ticks", 40, 0, 1200);

        EYE_RANGE = PriveraConfig.i("agamotto_eye_range", 32, 4, 128);
        EYE_DAMAGE_BONUS = PriveraConfig.d("agamotto_eye_damage_bonus", 0.25D, 0.0D, 10.0D);
        BLOODSTONE_HEAL_INTERVAL = PriveraConfig.i("bloodstone_heal_interval_ticks", 50, 1, 72000);
        BLOODSTONE_HEAL = PriveraConfig.d("bloodstone_heal", 1.0D, 0.0D, 100.0D);
        BLOODSTONE_COMBAT_TICKS = PriveraConfig.i("bloodstone_combat_ticks", 100, 0, 72000);
        BLOODSTONE_DAMAGE_BONUS = PriveraConfig.d("bloodstone_damage_bonus", 0.2D, 0.0D, 10.0D);
        BLOODSTONE_HEALTH_PENALTY = PriveraConfig.d("bloodstone_max_health_penalty", 4.0D, 0.0D, 100.0D);
        BROOCH_MAIDEN_SPEED = PriveraConfig.d("brooch_maiden_speed", 0.15D, 0.0D, 10.0D);
        // The upper bound is 0.9 rather than the 10.0 used by the neighbouring brooch values, so
        // this setting cannot reach a full 1.0.
        BROOCH_MOTHER_REDUCTION = PriveraConfig.d("brooch_mother_damage_reduction", 0.2D, 0.0D, 0.9D);
        BROOCH_CRONE_HEAL = PriveraConfig.d("brooch_crone_heal_bonus", 0.2D, 0.0D, 10.0D);
        MEDALLION_HEALTH = PriveraConfig.d("medallion_revive_health", 12.0D, 1.0D, 1000.0D);
        MEDALLION_INVULNERABLE_TICKS = PriveraConfig.i("medallion_invulnerable_ticks", 40, 0, 1200);
        MEDALLION_RECHARGE_SOULS = PriveraConfig.i("medallion_recharge_soul_fragments", 3, 1, 64);
        MEDALLION_RECHARGE_ESSENCE = PriveraConfig.i("medallion_recharge_essence", 30, 0, 10000);
        CROWN_HEX_DURATION = PriveraConfig.d("scarlet_crown_hex_duration_bonus", 0.3D, 0.0D, 10.0D);
        // This value is capped at 0.5, while the hex duration bonus above allows up to 10.0. The
        // default of 0.25 is half of the cap.
        CROWN_HEX_COOLDOWN = PriveraConfig.d("scarlet_crown_hex_cooldown_reduction", 0.25D, 0.0D, 0.5D);

        DISC_RADIUS = PriveraConfig.i("lorna_wu_disc_radius", 24, 1, 128);
        // The effect duration must be at least 20 and is capped at 1200, with a default of 60. Its
        // range is narrower than the 72000 cap used by most tick settings.
        DISC_EFFECT_TICKS = PriveraConfig.i("lorna_wu_disc_effect_ticks", 60, 20, 1200);
        BOON_OSHTUR_ESSENCE = PriveraConfig.i("boon_oshtur_max_essence", 20, 0, 1000);
        BOON_OSHTUR_MAX = PriveraConfig.i("boon_oshtur_limit", 3, 0, 100);
        BOON_HOGGOTH_HEALTH = PriveraConfig.d("boon_hoggoth_max_health", 2.0D, 0.0D, 100.0D);
        BOON_HOGGOTH_MAX = PriveraConfig.i("boon_hoggoth_limit", 3, 0, 100);
        BOON_AGAMOTTO_XP = PriveraConfig.d("boon_agamotto_mastery_xp", 0.1D, 0.0D, 10.0D);
        BOON_AGAMOTTO_MAX = PriveraConfig.i("boon_agamotto_limit", 3, 0, 100);
        WHISTLE_RANGE = PriveraConfig.i("broom_whistle_range", 64, 1, 512);
        WHISTLE_COOLDOWN = PriveraConfig.i("broom_whistle_cooldown_ticks", 40, 0, 72000);
        BROOM_SEAT_BACK = PriveraConfig.d("broom_passenger_offset", 0.5D, 0.0D, 2.0D);
        BROOM_SEAT_ESSENCE = PriveraConfig.i("broom_seat_ritual_essence", 10, 0, 10000);

        // The defaults run from 0.06 for the two tunnel chests up to 1.0 for LOOT_CROWN_AVATAR.
        // Each value is independent, so they do not need to sum to anything.
        LOOT_RING_GUARDIAN = PriveraConfig.d("loot_sling_ring_guardian_chest", 0.35D, 0.0D, 1.0D);
        LOOT_CLOAK_GUARDIAN = PriveraConfig.d("loot_cloak_guardian_chest", 0.25D, 0.0D, 1.0D);
        LOOT_BROOCH_GUARDIAN = PriveraConfig.d("loot_brooch_guardian_chest", 0.25D, 0.0D, 1.0D);
        LOOT_MEDALLION_GUARDIAN = PriveraConfig.d("loot_medallion_guardian_chest", 0.20D, 0.0D, 1.0D);
        LOOT_BOON_GUARDIAN = PriveraConfig.d("loot_boon_guardian_chest", 0.50D, 0.0D, 1.0D);
        LOOT_BOOTS_TUNNEL = PriveraConfig.d("loot_valtorr_boots_tunnel_chest", 0.06D, 0.0D, 1.0D);
        LOOT_BLOODSTONE_TUNNEL = PriveraConfig.d("loot_bloodstone_tunnel_chest", 0.06D, 0.0D, 1.0D);
        LOOT_DISC_PROTECTION = PriveraConfig.d("loot_lorna_wu_disc_protection_tunnel", 0.50D, 0.0D, 1.0D);
        LOOT_CLOAK_WUNDAGORE = PriveraConfig.d("loot_cloak_wundagore_chest", 0.10D, 0.0D, 1.0D);
        LOOT_EYE_WUNDAGORE = PriveraConfig.d("loot_agamotto_eye_wundagore_chest", 0.08D, 0.0D, 1.0D);
        LOOT_BOON_WUNDAGORE = PriveraConfig.d("loot_boon_wundagore_chest", 0.15D, 0.0D, 1.0D);
        // The default of 1.0 equals the upper bound, which makes this the only loot entry whose
        // default sits at its maximum.
        LOOT_CROWN_AVATAR = PriveraConfig.d("loot_scarlet_crown_avatar", 1.0D, 0.0D, 1.0D);
        // Closes the group opened by push("reliquias"). It must stay as the last call so that
        // every entry above falls between the pair.
        PriveraConfig.pop();
    }
}
