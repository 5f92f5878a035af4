/*
 * Registers the Portuguese and English translation entries for the arcane enchanting feature:
 * ornament block names, each enchantment's name and description, ritual messages and the altar
 * reading screen. register() runs four private groups, each of which hands Lang.block or Lang.add
 * an id or key, the Portuguese text, then the English text. Enchantment and circle texts embed
 * numbers read from the EnchantingConfig defaults when the entries are generated, formatted by
 * pct, sec and num. A changed config value therefore does not change these texts; only a changed
 * default does. Texts with %s leave their values to be filled in by whatever formats the entry
 * later.
 */
package dev.privera.datagen.lang;

import dev.privera.config.EnchantingConfig;

import java.util.Locale;

/** Encantamento Arcano: ornamentos, os 14 encantamentos com números atuais, os três rituais e a Leitura. */
public final class LangEnchanting {

    /**
     * The private constructor keeps this a static-only holder that is never instantiated.
     */
    private LangEnchanting() {}

    /**
     * Runs each group once, in a fixed order. Calling it a second time would pass every key to
     * Lang again, and Lang decides how duplicates are handled.
     */
    public static void register() {
        ornaments();
        enchantments();
        rituals();
        reading();
    }

    /* Formatadores usados nos textos abaixo. Os números citados vêm dos valores padrão do config. */

    static String pct(double fraction) {
        // Scales a fraction to a whole percent with Math.round, which rounds half up. For example,
        // 0.15 gives "15%" and 0.125 gives 12.5, which becomes "13%". No sign is added, so callers
        // put "+" or "−" in front themselves.
        return Math.round(fraction * 100) + "%";
    }

    /**
     * Converts game ticks to seconds at 20 ticks per second. Whole results print without decimals,
     * so 60 gives "3 s". Other results keep one decimal, so 30 gives "1.5 s", or "1,5 s" when pt
     * is true.
     */
    static String sec(int ticks, boolean pt) {
        double s = ticks / 20.0;
        // Locale.ROOT always yields a dot as the decimal separator, so the later replace('.', ',')
        // is the single point where the Portuguese comma is produced.
        String v = (s == Math.floor(s)) ? String.valueOf((int) s) : String.format(java.util.Locale.ROOT, "%.1f", s);
        return (pt ? v.replace('.', ',') : v) + " s";
    }

    /**
     * Whole values print as a long with no decimal point, so 3.0 gives "3". Other values get two
     * decimals with trailing zeros stripped, so 1.5 gives "1.50" and then "1.5", and 0.25 stays
     * "0.25". The pt flag swaps the dot for a comma as in sec.
     */
    static String num(double v, boolean pt) {
        String s = (v == Math.floor(v)) ? String.valueOf((long) v)
                : String.format(java.util.Locale.ROOT, "%.2f", v).replaceAll("0+$", "");
        return pt ? s.replace('.', ',') : s;
    }

    /**
     * Each call passes a block id, then its Portuguese name, then its English name.
     */
    private static void ornaments() {
        Lang.block("estante_de_grimorios", "Estante de Grimórios", "Grimoire Shelf");
        Lang.block("prateleira_de_frascos", "Prateleira de Frascos", "Flask Shelf");
        Lang.block("estante_lunar", "Estante Lunar", "Lunar Shelf");
        Lang.block("estante_das_almas", "Estante das Almas", "Soul Shelf");
        Lang.block("estante_de_wundagore", "Estante de Wundagore", "Wundagore Shelf");
        Lang.block("estante_dos_vishanti", "Estante dos Vishanti", "Vishanti Shelf");
        Lang.block("candelabro_de_prata", "Candelabro de Prata", "Silver Candelabra");
        Lang.block("cranio_com_vela", "Crânio com Vela", "Candle Skull");
        Lang.block("pote_de_ervas_calmantes", "Pote de Ervas Calmantes", "Pot of Calming Herbs");
    }

    /**
     * Adds two keys per enchantment: the name under "enchantment.privera.<id>" and the
     * description under the same key plus ".desc".
     */
    private static void enchant(String id, String pt, String en, String descPt, String descEn) {
        // For id "reservatorio" this writes "enchantment.privera.reservatorio" and
        // "enchantment.privera.reservatorio.desc". The name and description therefore always share
        // the same stem.
        Lang.add("enchantment.privera." + id, pt, en);
        Lang.add("enchantment.privera." + id + ".desc", descPt, descEn);
    }

    /**
     * Each description is built by string concatenation around a config default. The "Incompatible
     * with …" sentences are fixed wording; nothing here derives them from the enchantments' actual
     * compatibility rules.
     */
    private static void enchantments() {
        // This default is appended with plain string conversion rather than num, so it prints in
        // whatever form its value type converts to.
        enchant("reservatorio", "Reservatório", "Reservoir",
                "+" + EnchantingConfig.RESERVATORIO_ESSENCE.getDefault() + " de Essência máxima por nível.",
                "+" + EnchantingConfig.RESERVATORIO_ESSENCE.getDefault() + " max Essence per level.");
        enchant("mare_arcana", "Maré Arcana", "Arcane Tide",
                "+" + pct(EnchantingConfig.MARE_REGEN.getDefault()) + " de regeneração de Essência por nível.",
                "+" + pct(EnchantingConfig.MARE_REGEN.getDefault()) + " Essence regeneration per level.");
        // The leading "−" is the Unicode minus sign, not an ASCII hyphen. pct supplies only the
        // magnitude.
        enchant("parcimonia", "Parcimônia", "Thrift",
                "−" + pct(EnchantingConfig.PARCIMONIA_COST.getDefault())
                        + " no custo de Essência das conjurações por nível. Não combina com Ressonância.",
                "−" + pct(EnchantingConfig.PARCIMONIA_COST.getDefault())
                        + " Essence cost of every cast per level. Incompatible with Resonance.");
        enchant("foco_de_agamotto", "Foco de Agamotto", "Focus of Agamotto",
                "−" + pct(EnchantingConfig.FOCO_COOLDOWN.getDefault())
                        + " na recarga das ativas por nível. Não combina com Reservatório.",
                "−" + pct(EnchantingConfig.FOCO_COOLDOWN.getDefault())
                        + " active cooldown per level. Incompatible with Reservoir.");
        enchant("ressonancia", "Ressonância", "Resonance",
                "+" + pct(EnchantingConfig.RESSONANCIA_DAMAGE.getDefault())
                        + " de dano da magia por nível. Não combina com Parcimônia.",
                "+" + pct(EnchantingConfig.RESSONANCIA_DAMAGE.getDefault())
                        + " spell damage per level. Incompatible with Thrift.");
        // The safe-fall block count goes through num with the language flag, so a fractional
        // default shows a comma in Portuguese and a dot in English.
        enchant("graca_de_oshtur", "Graça de Oshtur", "Grace of Oshtur",
                "+" + num(EnchantingConfig.GRACA_SAFE_FALL.getDefault(), true)
                        + " blocos de queda sem dano e +" + pct(EnchantingConfig.GRACA_FLIGHT.getDefault())
                        + " de velocidade de voo e de planar por nível.",
                "+" + num(EnchantingConfig.GRACA_SAFE_FALL.getDefault(), false)
                        + " blocks of harmless fall and +" + pct(EnchantingConfig.GRACA_FLIGHT.getDefault())
                        + " flight and glide speed per level.");
        enchant("aneis_de_raggadorr", "Eco de Raggadorr", "Echo of Raggadorr",
                pct(EnchantingConfig.ANEIS_CHANCE.getDefault()) + " por nível de anular um projétil. "
                        + "No peitoral ou no escudo.",
                pct(EnchantingConfig.ANEIS_CHANCE.getDefault()) + " per level to negate a projectile. "
                        + "On the chestplate or the shield.");
        // Both durations go through sec. For example, a default of 40 ticks would read "2 s", and
        // 50 ticks would read "2,5 s" in Portuguese and "2.5 s" in English.
        enchant("bandas_de_cyttorak", "Eco de Cyttorak", "Echo of Cyttorak",
                pct(EnchantingConfig.BANDAS_CHANCE.getDefault()) + " por nível de prender o alvo por "
                        + sec(EnchantingConfig.BANDAS_TICKS.getDefault(), true) + " (chefes, "
                        + sec(EnchantingConfig.BANDAS_BOSS_TICKS.getDefault(), true)
                        + "): ele não anda, não ataca e não conjura.",
                pct(EnchantingConfig.BANDAS_CHANCE.getDefault()) + " per level to bind the target for "
                        + sec(EnchantingConfig.BANDAS_TICKS.getDefault(), false) + " (bosses, "
                        + sec(EnchantingConfig.BANDAS_BOSS_TICKS.getDefault(), false)
                        + "): it cannot move, attack or cast.");
        // The slowness level is not a number in the text; it is described as matching the
        // enchantment's level. Only the durations and the freeze chance come from config.
        enchant("tentaculos_de_ikthalon", "Eco de Ikthalon", "Echo of Ikthalon",
                "Cada golpe dá Lentidão do nível do encantamento por "
                        + sec(EnchantingConfig.TENTACULOS_SLOW_TICKS.getDefault(), true) + "; "
                        + pct(EnchantingConfig.TENTACULOS_FREEZE_CHANCE.getDefault())
                        + " por nível de congelar o alvo por "
                        + sec(EnchantingConfig.TENTACULOS_FREEZE_TICKS.getDefault(), true) + ".",
                "Each hit gives Slowness of the enchantment's level for "
                        + sec(EnchantingConfig.TENTACULOS_SLOW_TICKS.getDefault(), false) + "; "
                        + pct(EnchantingConfig.TENTACULOS_FREEZE_CHANCE.getDefault())
                        + " per level to freeze the target for "
                        + sec(EnchantingConfig.TENTACULOS_FREEZE_TICKS.getDefault(), false) + ".");
        enchant("vapores_de_valtorr", "Eco de Valtorr", "Echo of Valtorr",
                "Ao levar um golpe, " + pct(EnchantingConfig.VAPORES_CHANCE.getDefault())
                        + " por nível: uma nuvem cega e enfraquece quem bateu "
                        + "e os hostis colados em você.",
                "When hit, " + pct(EnchantingConfig.VAPORES_CHANCE.getDefault())
                        + " per level: a cloud blinds and weakens the attacker "
                        + "and the hostiles right next to you.");
        enchant("imagens_de_ikonn", "Eco de Ikonn", "Echo of Ikonn",
                "Ao levar um golpe, " + pct(EnchantingConfig.IKONN_CHANCE.getDefault())
                        + " por nível: você some por " + sec(EnchantingConfig.IKONN_TICKS.getDefault(), true)
                        + " e os mobs perdem o alvo.",
                "When hit, " + pct(EnchantingConfig.IKONN_CHANCE.getDefault())
                        + " per level: you vanish for "
                        + sec(EnchantingConfig.IKONN_TICKS.getDefault(), false)
                        + " and mobs lose their target.");
        // Both the per-level reduction and its cap are fractions run through pct. A cap default of
        // 0.6, for example, would read "60%".
        enchant("bencao_dos_vishanti", "Bênção dos Vishanti", "Blessing of the Vishanti",
                "−" + pct(EnchantingConfig.BENCAO_REDUCTION.getDefault())
                        + " do dano mágico (bruxas, conjuradores, maldições) por nível, somando as peças, até "
                        + pct(EnchantingConfig.BENCAO_MAX.getDefault()) + ". Não combina com as Proteções.",
                "−" + pct(EnchantingConfig.BENCAO_REDUCTION.getDefault())
                        + " magic damage (witches, casters, curses) per level, adding up the pieces, up to "
                        + pct(EnchantingConfig.BENCAO_MAX.getDefault()) + ". Incompatible with the Protections.");
        enchant("vinculo_da_alma", "Vínculo da Alma", "Soul Bond",
                "O item fica com você ao morrer e volta no renascimento, no mesmo lugar do inventário.",
                "The item stays with you when you die and comes back when you respawn, in the same inventory slot.");
        // The damage goes through num, while the Corruption amount is concatenated raw. A
        // fractional Corruption default would therefore print without the comma swap.
        enchant("macula_do_darkhold", "Mácula do Darkhold", "Taint of the Darkhold",
                "+" + num(EnchantingConfig.MACULA_DAMAGE.getDefault(), true)
                        + " de dano por nível; cada abate soma +"
                        + EnchantingConfig.MACULA_CORRUPTION.getDefault() + " de Corrupção.",
                "+" + num(EnchantingConfig.MACULA_DAMAGE.getDefault(), false)
                        + " damage per level; every kill adds +"
                        + EnchantingConfig.MACULA_CORRUPTION.getDefault() + " Corruption.");

        // Níveis 11 a 15 em romanos (XI..XV).
        String[] roman = {"XI", "XII", "XIII", "XIV", "XV"};
        // Writes the keys "enchantment.level.11" through "enchantment.level.15": i = 0 maps to 11
        // and "XI", and i = 4 maps to 15 and "XV". The numeral is the same in both languages, and
        // the bound comes from the array length, so adding a numeral extends the range.
        for (int i = 0; i < roman.length; i++) {
            Lang.add("enchantment.level." + (11 + i), roman[i], roman[i]);
        }
    }

    /**
     * The "name.obra" keys hold the three ritual names. The success and failure keys take a %s
     * argument where the message shows a value.
     */
    private static void rituals() {
        Lang.add("ritual.privera.name.obra.encantamento_arcano", "Encantamento Arcano", "Arcane Enchanting");
        Lang.add("ritual.privera.name.obra.desencantar", "Desencantar", "Disenchant");
        Lang.add("ritual.privera.name.obra.estante_lunar", "Estante Lunar", "Lunar Shelf");

        // The %s receives a value supplied when the message is shown, not anything fixed here.
        Lang.add("ritual.privera.encantamento_arcano",
                "O altar responde ao chamado: %s.", "The altar answers the call: %s.");
        Lang.add("ritual.privera.desencantar",
                "Os encantamentos deixam o item e dormem no livro: %s.",
                "The enchantments leave the item and sleep in the book: %s.");
        Lang.add("ritual.privera.estante_lunar",
                "O luar entra nos livros: a Estante Lunar está pronta.",
                "Moonlight seeps into the books: the Lunar Shelf is ready.");

        // Failure messages share the "ritual.privera.fail." prefix and end in a short reason key.
        Lang.add("ritual.privera.fail.arcane_enchanted",
                "%s já está encantado. Desencante antes (Desencantar, no Altar).",
                "%s is already enchanted. Disenchant it first (Disenchant, at the Altar).");
        Lang.add("ritual.privera.fail.arcane_item", "%s não aceita encantamentos.",
                "%s does not take enchantments.");
        // The single %s is the Power value.
        Lang.add("ritual.privera.fail.arcane_nothing",
                "Com Poder %s, nada desperta neste item. Ponha mais ornamentos ou mais lápis.",
                "With Power %s, nothing awakens in this item. Add ornaments or more lapis.");
        Lang.add("ritual.privera.fail.arcane_level", "É preciso nível %s de experiência.",
                "Requires experience level %s.");
        Lang.add("ritual.privera.fail.disenchant_none",
                "Nada para desencantar (as maldições ficam no item).",
                "Nothing to disenchant (curses stay on the item).");
        Lang.add("ritual.privera.fail.lunar_shelf_night", "A Estante Lunar só se faz à noite.",
                "The Lunar Shelf can only be made at night.");

        Lang.add("message.privera.arcane_preview", "Encantamento Arcano · Poder %s: %s",
                "Arcane Enchanting · Power %s: %s");
    }

    /**
     * Holds the screen strings for the altar reading. Several take %s arguments that the screen
     * fills in the order they appear.
     */
    private static void reading() {
        Lang.add("screen.privera.altar_reading", "Leitura do Altar", "Altar Reading");
        // The three %s values are, in order, the resulting Power, the altar's contribution and the
        // player's cap.
        Lang.add("screen.privera.altar_reading.power",
                "Poder %s (o altar dá %s; o seu teto é %s)",
                "Power %s (the altar gives %s; your cap is %s)");
        // Takes five arguments. The trailing %% is an escaped percent sign in the format syntax,
        // so the Stability value is followed by a literal "%".
        Lang.add("screen.privera.altar_reading.stats",
                "Caos %s · Mistério %s (%s garantidos) · Visões %s · Estabilidade %s%%",
                "Chaos %s · Mystery %s (%s guaranteed) · Visions %s · Stability %s%%");
        Lang.add("screen.privera.altar_reading.ornaments", "Ornamentos: %s", "Ornaments: %s");
        Lang.add("screen.privera.altar_reading.circle", "Círculo:", "Circle:");
        // The divination, protection, spirit and potions bonuses concatenate their raw defaults,
        // while the green bonus below is a fraction shown through pct.
        Lang.add("screen.privera.altar_reading.circle.divination",
                "+" + EnchantingConfig.CIRCLE_DIVINATION_VISIONS.getDefault() + " Visões",
                "+" + EnchantingConfig.CIRCLE_DIVINATION_VISIONS.getDefault() + " Visions");
        Lang.add("screen.privera.altar_reading.circle.protection",
                "+" + EnchantingConfig.CIRCLE_PROTECTION_STABILITY.getDefault() + "% Estabilidade",
                "+" + EnchantingConfig.CIRCLE_PROTECTION_STABILITY.getDefault() + "% Stability");
        Lang.add("screen.privera.altar_reading.circle.spirit",
                "+" + EnchantingConfig.CIRCLE_SPIRIT_MYSTERY.getDefault() + " Mistério",
                "+" + EnchantingConfig.CIRCLE_SPIRIT_MYSTERY.getDefault() + " Mystery");
        Lang.add("screen.privera.altar_reading.circle.potions",
                "+" + EnchantingConfig.CIRCLE_POTIONS_CHAOS.getDefault() + " Caos",
                "+" + EnchantingConfig.CIRCLE_POTIONS_CHAOS.getDefault() + " Chaos");
        Lang.add("screen.privera.altar_reading.circle.green",
                "−" + pct(EnchantingConfig.CIRCLE_GREEN_DISCOUNT.getDefault()) + " XP e Essência",
                "−" + pct(EnchantingConfig.CIRCLE_GREEN_DISCOUNT.getDefault()) + " XP and Essence");
        // The four %s values are Power, levels, Essence and the required experience level, in that
        // order in both languages.
        Lang.add("screen.privera.altar_reading.row", "Poder %s · %s nív. · %s Ess. · exige nível %s",
                "Power %s · %s lvl · %s Ess. · needs level %s");
        Lang.add("screen.privera.altar_reading.hidden", "%s oculto(s)", "%s hidden");
        Lang.add("screen.privera.altar_reading.none", "nada desperta com esse Poder",
                "nothing awakens with this Power");
        // Has no placeholders; the lapis counts 1, 2 and 3 are fixed wording here.
        Lang.add("screen.privera.altar_reading.no_item",
                "Ponha no núcleo o item (ou um livro) para ler os encantamentos. Com 1, 2 ou 3 lápis-lazúli, a mão vazia começa o rito.",
                "Put the item (or a book) on the core to read the enchantments. With 1, 2 or 3 lapis lazuli, an empty hand starts the rite.");
        // Also fixed text with no placeholders. It repeats the same lapis rule as the no_item
        // message.
        Lang.add("screen.privera.altar_reading.hint",
                "1, 2 ou 3 lápis no núcleo e mão vazia: o rito começa. Esc fecha.",
                "1, 2 or 3 lapis on the core and an empty hand: the rite begins. Esc closes.");
    }
}
