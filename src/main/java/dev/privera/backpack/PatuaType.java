package dev.privera.backpack;

import dev.privera.config.BackpackConfig;
import dev.privera.specialty.Specialty;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Os talismãs (patuás) da mochila. Cada um é um item, com tamanho de filtro,
 * cor, raridade, bits de opção e, nos especializados, uma especialidade.
 */
public enum PatuaType {
    COLETA("patua_da_coleta", 9, 0x5FB04A, Rarity.COMMON, List.of(0)),
    IMA("patua_do_ima", 0, 0xD0453A, Rarity.UNCOMMON, List.of(1)),
    BANQUETE("patua_do_banquete", 9, 0xE09A3A, Rarity.UNCOMMON, List.of(0)),
    REPOSICAO("patua_da_reposicao", 6, 0x3A9AD0, Rarity.UNCOMMON, List.of()),
    VAZIO("patua_do_vazio", 9, 0x3A2E4E, Rarity.UNCOMMON, List.of(2)),
    BANCADA("patua_da_bancada", 0, 0x9A6A3A, Rarity.COMMON, List.of()),
    ALQUIMIA("patua_da_alquimia", 0, 0xC0307A, Rarity.RARE, List.of(5, 6, 7, 8)),
    /** Compactação: 9 slots de filtro + bits 0, 3 e 4. */
    COMPACTACAO("patua_da_compactacao", 9, 0x8A8C96, Rarity.UNCOMMON, List.of(0, 3, 4)),
    ESSENCIA("patua_da_essencia", 0, 0x8A3FC0, Rarity.RARE, List.of(9)),
    ETERNIDADE("patua_da_eternidade", 0, 0xE8BC38, Rarity.EPIC, List.of()),
    /** Specialty talismans: each is tied to one specialty. */
    VIDENTE("patua_da_vidente", 0, 0xE0A030, Rarity.UNCOMMON, List.of(), Specialty.DIVINATION),
    EGIDE("patua_da_egide", 0, 0xF26A1E, Rarity.UNCOMMON, List.of(), Specialty.PROTECTION),
    ELIXIR("patua_do_elixir", 0, 0xC0307A, Rarity.UNCOMMON, List.of(), Specialty.POTIONS),
    COMPOSTO("patua_do_composto", 0, 0x4CAF50, Rarity.UNCOMMON, List.of(), Specialty.GREEN),
    RELICARIO("patua_do_relicario", 0, 0x8A3FC0, Rarity.UNCOMMON, List.of(), Specialty.SPIRIT);

    private final String itemId;
    /** Filter slots of the talisman's panel; 0 = no filter. */
    private final int filterSize;
    private final int color;
    private final Rarity rarity;
    private final List<Integer> options;
    private final Specialty specialty;

    PatuaType(String itemId, int filterSize, int color, Rarity rarity, List<Integer> options) {
        // Talismans built through this constructor get a null specialty; only the last five
        // constants pass one.
        this(itemId, filterSize, color, rarity, options, null);
    }

    PatuaType(String itemId, int filterSize, int color, Rarity rarity, List<Integer> options, Specialty specialty) {
        this.itemId = itemId;
        this.filterSize = filterSize;
        this.color = color;
        this.rarity = rarity;
        this.options = options;
        this.specialty = specialty;
    }

    /** The specialty this talisman belongs to, or null. */
    public Specialty specialty() {
        return specialty;
    }

    public String itemId() {
        return itemId;
    }

    /** Chave canónica: nome do enum em minúsculas. */
    public String key() {
        // Locale.ROOT keeps the key the same under any default locale, e.g. COLETA always becomes
        // "coleta".
        return name().toLowerCase(Locale.ROOT);
    }

    /** Filter slots in the panel; 0 = no filter. */
    public int filterSize() {
        return filterSize;
    }

    public int color() {
        return color;
    }

    public Rarity rarity() {
        return rarity;
    }

    public List<Integer> options() {
        return options;
    }

    /**
     * Options hold bit numbers, so membership is the test: COMPACTACAO answers true for 0, 3 and 4
     * only.
     */
    public boolean hasOption(int bit) {
        return options.contains(bit);
    }

    /** Mastery required for the talisman, from config. */
    public int minMastery() {
        // Indexed by ordinal, so reordering or inserting constants changes which CHARM_MASTERY
        // entry each talisman reads; the array needs at least values().length entries.
        return BackpackConfig.CHARM_MASTERY[ordinal()].v();
    }

    /** Essence cost of the talisman, from config. */
    public int essenceCost() {
        // Same ordinal indexing as minMastery, here into CHARM_ESSENCE.
        return BackpackConfig.CHARM_ESSENCE[ordinal()].v();
    }

    public Item item() {
        return dev.privera.backpack.BackpackRegistry.charm(this);
    }

    /** Looks up by ordinal, clamped to the valid range. */
    public static PatuaType byOrdinal(int i) {
        PatuaType[] v = values();
        // Out-of-range input never throws: byOrdinal(-3) gives COLETA and byOrdinal(99) gives
        // RELICARIO, the last constant.
        return v[Math.max(0, Math.min(v.length - 1, i))];
    }
}
