package dev.privera.armor;

import dev.privera.config.PriveraConfig;

/**
 * The four fabrics of the progression, in ascending order. The ordinal indexes the parallel
 * per-fabric tables: each <pre>PriveraConfig.ARMOR_*[ordinal]</pre> belongs to the fabric with that
 * <pre>id()</pre>.
 */
public enum Fabric {

    /**
     * The declaration order is the ordinal used by all per-fabric tables and config arrays, so
     * reordering must reorder them too. The number multiplies each piece's base durability; for
     * example, a chestplate gets 16 × 15 = 240 uses.
     */
    SIMPLES("simples", 15),
    ENCANTADO("encantado", 25),
    LUNAR("lunar", 35),
    SOMBRIO("sombrio", 40);

    private final String id;
    private final int durability;

    Fabric(String id, int durability) {
        this.id = id;
        this.durability = durability;
    }

    /**
     * Default values per fabric, indexed by ordinal.
     */
    public static final int[][] DEFAULT_DEFENSE = {
            // helmet, chestplate, leggings, boots
            {2, 4, 3, 2},
            {3, 6, 5, 2},
            {3, 8, 6, 3},
            {3, 8, 6, 3}
    };
    /**
     * These defaults only build the armor materials. Worn values come from config through
     * WitchArmorAttributes.
     */
    public static final double[] DEFAULT_TOUGHNESS = {0, 1.0, 2.5, 3.5};
    public static final double[] DEFAULT_KNOCKBACK = {0.0, 0.0, 0.0, 0.1};
    public static final double[] DEFAULT_HEALTH = {1.0, 1.5, 2.0, 2.5};

    public String id() { return id; }

    public int durabilityMultiplier() { return durability; }

    public int setEssence() { return PriveraConfig.ARMOR_ESSENCE[ordinal()].v(); }
    /**
     * Converts the configured percent to a fraction, e.g. 50 → 0.5.
     */
    public double setRegen() { return PriveraConfig.ARMOR_REGEN_PERCENT[ordinal()].v() / 100.0; }

    /**
     * The piece index must be 0–3, as returned by WitchArmorAttributes.piece; any other value
     * throws.
     */
    public int defense(int piece) { return PriveraConfig.ARMOR_DEFENSE[ordinal()][piece].v(); }

    public double toughness() { return PriveraConfig.ARMOR_TOUGHNESS[ordinal()].v(); }

    public double knockback() { return PriveraConfig.ARMOR_KNOCKBACK[ordinal()].v(); }

    public double health() { return PriveraConfig.ARMOR_HEALTH[ordinal()].v(); }
}
