/*
 * Holds the tunable numbers for spell scaling and a few smaller limits as static handles, grouped
 * under Tank, Nimbus, Lua and Utilidade. The fields have no initializer, so they stay null until
 * define() runs, and any read before that call sees null. define() is package-private, so only
 * code in dev.privera.config can fill them, and it builds every entry between one push and one pop
 * of a single section.
 */
package dev.privera.config;

/** Quanto cada magia medra com a Proficiencia Magica e limites menores. */
public final class AbilityScalingConfig {

    // --- Tank ---
    public static PriveraConfig.CDouble INVESTIDA_PER_D;
    public static PriveraConfig.CDouble SELO_PER_D;

    public static PriveraConfig.CDouble LANCA_PER_D;                // dano do impacto por rajada
    public static PriveraConfig.CDouble LANCA_RETALIATION_MULT;     // multiplica a retaliacao passiva
    public static PriveraConfig.CDouble RETALIACAO_PER_D;           // cap do pool de dano refletido
    public static PriveraConfig.CInt ELO_BREAK_DISTANCE;

    public static PriveraConfig.CDouble PALMA_SET_COST_FACTOR;

    // --- Nimbus ---
    public static PriveraConfig.CDouble ESPINHEIRO_PER_D;
    public static PriveraConfig.CDouble CHICOTE_PER_D;
    public static PriveraConfig.CDouble FLORESTA_PER_D;
    public static PriveraConfig.CDouble DRENAR_PER_D;
    public static PriveraConfig.CDouble DRENAGEM_PER_D;

    public static PriveraConfig.CDouble DRENAR_BOSS_FRACTION;       // fracao da vida maxima de chefes

    public static PriveraConfig.CInt ROUBAR_EFEITO_FALLBACK_TICKS;
    public static PriveraConfig.CDouble MARCADO_BONUS;              // +% de dano RECEBIDO pelo alvo marcado

    // --- Lua ---
    public static PriveraConfig.CInt OLHAR_MARK_EXTRA_TICKS;
    public static PriveraConfig.CDouble PREMONICAO_MIN_DAMAGE;

    // --- Utilidade ---
    public static PriveraConfig.CInt COQUETEL_RANGE;
    public static PriveraConfig.CInt RAJADA_CLICK_BUFFER;

    private AbilityScalingConfig() {
    }

    /**
     * Each entry passes a key, a default and two bounds, and every default here lies inside its
     * own bounds. For example, the elo break distance defaults to 24 within 1 to 256.
     */
    static void define() {
        // The section opened here is closed by the pop at the end, so new entries belong between
        // the two calls.
        PriveraConfig.push("ability_scaling");

        INVESTIDA_PER_D = PriveraConfig.d("investida_damage_per_rajada", 0.50D, 0.0D, 100.0D);
        SELO_PER_D = PriveraConfig.d("selo_de_guarda_damage_per_rajada", 0.15D, 0.0D, 100.0D);

        LANCA_PER_D = PriveraConfig.d("lanca_de_egide_damage_per_rajada", 1.00D, 0.0D, 100.0D);
        LANCA_RETALIATION_MULT = PriveraConfig.d("lanca_de_egide_retaliation_multiplier", 1.5D, 0.0D, 10.0D);
        RETALIACAO_PER_D = PriveraConfig.d("retaliacao_cap_per_rajada", 2.0D, 0.0D, 100.0D);
        ELO_BREAK_DISTANCE = PriveraConfig.i("elo_protetor_break_distance", 24, 1, 256);
        PALMA_SET_COST_FACTOR = PriveraConfig.d("palma_guardia_set_cost_factor", 0.50D, 0.0D, 1.0D);

        ESPINHEIRO_PER_D = PriveraConfig.d("espinheiro_dps_per_rajada", 0.25D, 0.0D, 100.0D);
        CHICOTE_PER_D = PriveraConfig.d("chicote_damage_per_rajada", 0.40D, 0.0D, 100.0D);
        FLORESTA_PER_D = PriveraConfig.d("floresta_viva_dps_per_rajada", 0.30D, 0.0D, 100.0D);
        DRENAR_PER_D = PriveraConfig.d("drenar_dps_per_rajada", 0.35D, 0.0D, 100.0D);
        DRENAGEM_PER_D = PriveraConfig.d("drenagem_total_dps_per_rajada", 0.40D, 0.0D, 100.0D);

        // Fractions such as this one range from 0 to 1, so the default 0.05 means five percent of
        // a boss's maximum health.
        DRENAR_BOSS_FRACTION = PriveraConfig.d("drenar_boss_max_health_fraction", 0.05D, 0.0D, 1.0D);
        // The fallback duration has a floor of 1 tick, while the Olhar extra ticks below may be 0.
        ROUBAR_EFEITO_FALLBACK_TICKS = PriveraConfig.i("roubar_efeito_fallback_ticks", 100, 1, 72000);
        MARCADO_BONUS = PriveraConfig.d("marcado_damage_bonus", 0.15D, 0.0D, 10.0D);

        OLHAR_MARK_EXTRA_TICKS = PriveraConfig.i("olhar_mark_extra_ticks", 60, 0, 72000);
        PREMONICAO_MIN_DAMAGE = PriveraConfig.d("premonicao_min_damage", 3.0D, 0.0D, 1000.0D);

        // BALSAMO_REGEN_AMPLIFIER is declared below this method, which is legal for a static
        // field, and it is assigned here with the other Utilidade entries.
        BALSAMO_REGEN_AMPLIFIER = PriveraConfig.i("balsamo_regeneration_amplifier", 1, 0, 10);
        COQUETEL_RANGE = PriveraConfig.i("coquetel_range", 16, 1, 64);
        RAJADA_CLICK_BUFFER = PriveraConfig.i("rajada_click_buffer_ticks", 4, 0, 20);

        PriveraConfig.pop();
    }

    public static PriveraConfig.CInt BALSAMO_REGEN_AMPLIFIER;          // 1 = Regeneration II
}
