package dev.privera.backpack;

import dev.privera.config.BackpackConfig;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * As cinco tiers da mochila, em ordem de evolução. Slots, patuás, maestria
 * e custo vêm da config, com tetos globais para slots e patuás.
 */
public enum BackpackTier {
    /**
     * Declaration order is the evolution order. The ordinal drives next(), atLeast(), the config
     * arrays and TIER_OBRAS, so inserting or reordering constants shifts all of them.
     */
    RETALHOS    ("bolsa_de_retalhos",  0xA8774A, Rarity.COMMON,    false),
    ENCANTADA   ("mochila_encantada",  0x8A5CD0, Rarity.UNCOMMON,  false),
    LUNAR       ("mochila_lunar",      0x9DB4E4, Rarity.UNCOMMON,  false),
    SOMBRIA     ("mochila_sombria",    0x5C4D7A, Rarity.RARE,      true),
    CAMINHO     ("mochila_do_caminho", 0xE8B640, Rarity.EPIC,      true);

    /** Teto de slots de qualquer mochila. */
    public static final int MAX_SLOTS = 72;
    /** Teto de patuás de qualquer mochila. */
    public static final int MAX_CHARMS = 5;

    private final String id;
    private final int color;
    private final Rarity rarity;
    private final boolean fireResistant;

    BackpackTier(String id, int color, Rarity rarity, boolean fireResistant) {
        this.id = id;
        this.color = color;
        this.rarity = rarity;
        this.fireResistant = fireResistant;
    }

    public String id() {
        return id;
    }

    public int color() {
        return color;
    }

    public Rarity rarity() {
        return rarity;
    }

    public boolean fireResistant() {
        return fireResistant;
    }

    /** Número da tier, a partir de 1. */
    public int number() {
        // RETALHOS is 1 and CAMINHO is 5.
        return ordinal() + 1;
    }

    /** Slots da tier, lidos da config e limitados a MAX_SLOTS. */
    public int slots() {
        // Each BackpackConfig tier array is indexed by ordinal and must have an entry for every
        // tier. Config values above the cap are cut to 72.
        return Math.min(MAX_SLOTS, dev.privera.config.BackpackConfig.TIER_SLOTS[ordinal()].v());
    }

    /** Quantos patuás a mochila carrega, limitados a MAX_CHARMS. */
    public int charmSlots() {
        // For example, a configured 7 yields 5.
        return Math.min(MAX_CHARMS, dev.privera.config.BackpackConfig.TIER_CHARM_SLOTS[ordinal()].v());
    }

    /** Maestria mínima para obter esta tier. */
    public int minMastery() {
        return dev.privera.config.BackpackConfig.TIER_MASTERY[ordinal()].v();
    }

    /** Essência que custa a evolução para esta tier. */
    public int essenceCost() {
        return dev.privera.config.BackpackConfig.TIER_ESSENCE[ordinal()].v();
    }

    /** Próxima tier, ou null na última. */
    public BackpackTier next() {
        // CAMINHO is treated as the last tier. Every other tier steps to ordinal + 1.
        return this == CAMINHO ? null : values()[ordinal() + 1];
    }

    public boolean atLeast(BackpackTier other) {
        return ordinal() >= other.ordinal();
    }

    public Item item() {
        return BackpackRegistry.backpack(this);
    }

    /** A tier de um ordinal, limitado ao intervalo válido. */
    public static BackpackTier byOrdinal(int i) {
        BackpackTier[] v = values();
        // Out-of-range input is clamped: -3 gives RETALHOS and 9 gives CAMINHO.
        return v[Math.max(0, Math.min(v.length - 1, i))];
    }
}
