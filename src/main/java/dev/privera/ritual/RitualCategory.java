package dev.privera.ritual;

import net.minecraft.network.chat.Component;

/**
 * Abas do timeline do altar — agrupam os rituais pela intenção.
 */
public enum RitualCategory {
    /**
     * Transformação da bruxa — subir de rank, foco, fluxo, fortificação, bordado e renascimento.
     */
    ASCENSAO("ascensao"),
    /**
     * Os rituais de estudo de feitiços.
     */
    FEITICOS("feiticos"),
    /**
     * Ofícios feitos fora da bancada.
     */
    OFICIOS("oficios"),
    /**
     * Ofícios de bancada.
     */
    BANCADA("bancada"),
    /**
     * Aba padrão das obras sem categoria declarada.
     */
    OBRAS("obras"),
    /**
     * Ritos de coven.
     */
    COVEN("coven"),
    /**
     * O resto, inclusive receitas sem tipo.
     */
    MUNDO("mundo");

    private final String id;

    RitualCategory(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public Component displayName() {
        // The translation key is built from the id, e.g. ASCENSAO gives
        // "screen.privera.altar_table.category.ascensao".
        return Component.translatable("screen.privera.altar_table.category." + id);
    }

    /**
     * A categoria DERIVADA do tipo da receita — a classificação mora no código, não no JSON; tipo
     * desconhecido cai em {@link #MUNDO} (ou {@link #COVEN}, se for rito de coven).
     * OBRA usa o param pra perguntar a aba ao {@link RitualHandlers}.
     */
    public static RitualCategory of(RitualRecipe recipe) {
        RitualType type = recipe.type();
        // A switch on a null enum would throw a NullPointerException, so a missing type is handled
        // before the switch.
        if (type == null) {
            return MUNDO;
        }
        return switch (type) {
            case RANK_UP, FOCO, FLUXO, FORTIFY, EMBROIDERY, REBIRTH -> ASCENSAO;
            case STUDY -> FEITICOS;
            // "bancada" vai pra aba própria BANCADA; outros ofícios vão pra OFICIOS.
            case OFICIO -> "bancada".equals(recipe.param()) ? BANCADA : OFICIOS;
            // An obra with no declared tab, or an id that was never registered, lands in OBRAS.
            case OBRA -> RitualHandlers.category(recipe.param());
            case COVEN, CONVOCATION, ENCHANT, TRANSCEND -> COVEN;
            // Types not listed above are still sent to COVEN when the recipe is a coven rite.
            default -> recipe.isCovenRite() ? COVEN : MUNDO;
        };
    }
}
