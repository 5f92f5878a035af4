/*
 * Declares the backpack settings as static handles: per-tier size, charm slots, required mastery
 * and essence cost, per-charm mastery and essence cost, and the timings and thresholds of the
 * charm services and the essence pool. The array fields are final with a fixed length, but their
 * slots stay null until define() fills them, like the scalar fields. define() builds every key
 * inside one section and generates the tier and charm keys from parallel local arrays, matched by
 * index.
 */
package dev.privera.config;

/** Mochila: tiers, patuás e seus serviços, e a essência que eles gastam. */
public final class BackpackConfig {

    // Por tier da mochila: tamanho bruto, slots de patuá, maestria exigida e custo.
    public static final PriveraConfig.CInt[] TIER_SLOTS = new PriveraConfig.CInt[5];
    public static final PriveraConfig.CInt[] TIER_CHARM_SLOTS = new PriveraConfig.CInt[5];
    public static final PriveraConfig.CInt[] TIER_MASTERY = new PriveraConfig.CInt[5];
    public static final PriveraConfig.CInt[] TIER_ESSENCE = new PriveraConfig.CInt[5];
    // Por patuá: maestria exigida e custo de essência do encantamento.
    public static final PriveraConfig.CInt[] CHARM_MASTERY = new PriveraConfig.CInt[15];
    public static final PriveraConfig.CInt[] CHARM_ESSENCE = new PriveraConfig.CInt[15];

    public static PriveraConfig.CDouble MAGNET_RADIUS;
    public static PriveraConfig.CDouble MAGNET_RADIUS_LUNAR;  // Mochila Lunar ou acima
    public static PriveraConfig.CInt MAGNET_INTERVAL;
    public static PriveraConfig.CInt FEED_INTERVAL;
    public static PriveraConfig.CInt FEED_HUNGER_THRESHOLD;
    public static PriveraConfig.CDouble FEED_HEALTH_FRACTION;
    public static PriveraConfig.CInt REFILL_INTERVAL;
    public static PriveraConfig.CInt ALCHEMY_INTERVAL;
    public static PriveraConfig.CInt ALCHEMY_COOLDOWN;
    public static PriveraConfig.CDouble ALCHEMY_HEALTH_FRACTION;
    public static PriveraConfig.CDouble ALCHEMY_ESSENCE_FRACTION;
    public static PriveraConfig.CInt ALCHEMY_AIR_THRESHOLD;
    public static PriveraConfig.CInt COMPACT_INTERVAL;

    public static PriveraConfig.CInt ESSENCE_CAPACITY;
    public static PriveraConfig.CInt ESSENCE_CAPACITY_ROAD;            // Mochila do Caminho
    public static PriveraConfig.CDouble ESSENCE_RETURN_BELOW;          // devolve quando cai abaixo dessa fracao da CARGA
    public static PriveraConfig.CDouble ESSENCE_RETURN_PER_CYCLE;      // essencia devolvida por ciclo de serviço ativo

    public static PriveraConfig.CInt VIDENTE_INTERVAL;                 // cadência do Vidente

    public static PriveraConfig.CDouble EGIDE_MIN_HIT;                 // pancada mínima que a Égide absorve
    public static PriveraConfig.CDouble EGIDE_ABSORB;                  // dano que cada absorção corta
    public static PriveraConfig.CInt EGIDE_COOLDOWN;                   // cooldown entre absorções

    public static PriveraConfig.CInt COMPOSTO_INTERVAL;                // cadência do Composto
    public static PriveraConfig.CInt COMPOSTO_INPUT;                   // entrada por conversão

    public static PriveraConfig.CInt RELICARIO_INTERVAL;               // cadência do Relicário
    public static PriveraConfig.CDouble RELICARIO_BELOW;               // abaixo dessa fração da vida, cura
    public static PriveraConfig.CInt RELICARIO_ESSENCE;                // essência gasta por cura

    private BackpackConfig() {
    }

    static void define() {
        PriveraConfig.push("backpack");

        // The five tier arrays are parallel: index t picks one name and one default from each. For
        // example, t = 2 builds mochila_lunar_slots with 45, mochila_lunar_charm_slots with 3, a
        // minimum mastery of 50 and an essence cost of 60.
        String[] tiers = {"bolsa_de_retalhos", "mochila_encantada", "mochila_lunar",
                "mochila_sombria", "mochila_do_caminho"};
        int[] slots = {27, 36, 45, 54, 72};
        int[] charms = {1, 2, 3, 4, 5};
        int[] mastery = {0, 25, 50, 75, 100};
        int[] essence = {0, 30, 60, 100, 150};
        // The bound 5 is fixed and matches the length of the TIER arrays. A sixth tier needs both
        // the fields and these local arrays enlarged, or the assignment throws
        // ArrayIndexOutOfBoundsException.
        for (int t = 0; t < 5; t++) {
            // Slots range from 9 to 72, so the last tier's default of 72 sits on the upper bound.
            TIER_SLOTS[t] = PriveraConfig.i(tiers[t] + "_slots", slots[t], 9, 72);
            TIER_CHARM_SLOTS[t] = PriveraConfig.i(tiers[t] + "_charm_slots", charms[t], 0, 5);
            TIER_MASTERY[t] = PriveraConfig.i(tiers[t] + "_min_mastery", mastery[t], 0, 1000);
            TIER_ESSENCE[t] = PriveraConfig.i(tiers[t] + "_essence_cost", essence[t], 0, 10000);
        }

        // charmIds, charmMastery and charmEssence must keep the same 15 entries as CHARM_MASTERY
        // and CHARM_ESSENCE. The loop runs to charmIds.length, so a longer list would overrun the
        // fields.
        String[] charmIds = {"coleta", "ima", "banquete", "reposicao", "vazio", "bancada",
                "alquimia", "compactacao", "essencia", "eternidade", "vidente", "egide", "elixir",
                "composto", "relicario"};
        int[] charmMastery = {0, 25, 25, 25, 25, 0, 50, 25, 50, 75, 25, 25, 25, 0, 25};
        int[] charmEssence = {20, 40, 30, 40, 40, 15, 50, 40, 60, 150, 40, 40, 40, 20, 40};
        for (int c = 0; c < charmIds.length; c++) {
            // Keys take the patua_ prefix. For example, c = 9 gives patua_eternidade_min_mastery
            // with default 75 and patua_eternidade_essence_cost with default 150.
            CHARM_MASTERY[c] = PriveraConfig.i("patua_" + charmIds[c] + "_min_mastery", charmMastery[c], 0, 1000);
            CHARM_ESSENCE[c] = PriveraConfig.i("patua_" + charmIds[c] + "_essence_cost", charmEssence[c], 0, 10000);
        }

        MAGNET_RADIUS = PriveraConfig.d("magnet_radius", 4.0D, 0.0D, 32.0D);
        MAGNET_RADIUS_LUNAR = PriveraConfig.d("magnet_radius_lunar_or_above", 5.0D, 0.0D, 32.0D);
        MAGNET_INTERVAL = PriveraConfig.i("magnet_interval_ticks", 4, 1, 200);

        FEED_INTERVAL = PriveraConfig.i("feast_interval_ticks", 40, 1, 1200);
        FEED_HUNGER_THRESHOLD = PriveraConfig.i("feast_hunger_threshold", 14, 0, 20);
        FEED_HEALTH_FRACTION = PriveraConfig.d("feast_health_fraction", 0.50D, 0.0D, 1.0D);

        REFILL_INTERVAL = PriveraConfig.i("refill_interval_ticks", 2, 1, 200);

        ALCHEMY_INTERVAL = PriveraConfig.i("alchemy_interval_ticks", 10, 1, 200);
        ALCHEMY_COOLDOWN = PriveraConfig.i("alchemy_cooldown_ticks", 600, 0, 72000);
        ALCHEMY_HEALTH_FRACTION = PriveraConfig.d("alchemy_health_fraction", 0.40D, 0.0D, 1.0D);
        ALCHEMY_ESSENCE_FRACTION = PriveraConfig.d("alchemy_essence_fraction", 0.20D, 0.0D, 1.0D);
        ALCHEMY_AIR_THRESHOLD = PriveraConfig.i("alchemy_air_threshold", 100, 0, 300);

        COMPACT_INTERVAL = PriveraConfig.i("compacting_interval_ticks", 20, 1, 1200);

        ESSENCE_CAPACITY = PriveraConfig.i("essence_capacity", 150, 0, 100000);
        ESSENCE_CAPACITY_ROAD = PriveraConfig.i("essence_capacity_road", 300, 0, 100000);
        ESSENCE_RETURN_BELOW = PriveraConfig.d("essence_return_below_fraction", 0.25D, 0.0D, 1.0D);
        ESSENCE_RETURN_PER_CYCLE = PriveraConfig.d("essence_return_per_cycle", 2.0D, 0.0D, 1000.0D);

        // The Vidente, Composto and Relicario intervals have a floor of 20 ticks, while the other
        // service intervals may go down to 1. The default of 600 ticks is 30 seconds at the
        // standard 20 ticks per second.
        VIDENTE_INTERVAL = PriveraConfig.i("vidente_interval_ticks", 600, 20, 72000);

        // The defaults are a minimum hit of 6, an absorbed amount of 8 and a cooldown of 1200
        // ticks, which is 60 seconds.
        EGIDE_MIN_HIT = PriveraConfig.d("egide_min_hit", 6.0D, 0.0D, 1000.0D);
        EGIDE_ABSORB = PriveraConfig.d("egide_absorb", 8.0D, 0.0D, 1000.0D);
        EGIDE_COOLDOWN = PriveraConfig.i("egide_cooldown_ticks", 1200, 0, 72000);

        COMPOSTO_INTERVAL = PriveraConfig.i("composto_interval_ticks", 600, 20, 72000);
        COMPOSTO_INPUT = PriveraConfig.i("composto_input", 8, 1, 64);

        RELICARIO_INTERVAL = PriveraConfig.i("relicario_interval_ticks", 200, 20, 72000);
        RELICARIO_BELOW = PriveraConfig.d("relicario_below_fraction", 0.25D, 0.0D, 1.0D);
        RELICARIO_ESSENCE = PriveraConfig.i("relicario_essence", 10, 0, 1000);

        PriveraConfig.pop();
    }
}
