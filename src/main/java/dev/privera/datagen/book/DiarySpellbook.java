/*
 * Builds the spell grimoire category of the guide book. Every title and text is passed as a
 * Portuguese string followed by its English version. Page counts, Mastery levels, the upgrade
 * limit and the upgrade percentages are read from SpellbookConfig when build runs, so the printed
 * numbers follow the configuration. Entries are added in this order: how to use, the four books,
 * binding, upgrades, pages, then one entry per book spell from ModAbilities. Ritual pages are
 * attached to an entry only after that entry has been created, using ids built from fixed
 * prefixes.
 */
package dev.privera.datagen.book;

import dev.privera.ability.ModAbilities;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.config.SpellbookConfig;

/**
 * A seção do Grimório de Feitiços (contrato: {@link SpellbookConfig}).
 * Os números nas descrições vêm da configuração.
 */
final class DiarySpellbook {

    /**
     * Holds only a static builder, so it is never instantiated.
     */
    private DiarySpellbook() {}

    /**
     * Adds the category and all its entries to the given book. The entries appear in the order
     * they are added here, and "como_usar" is marked as priority.
     */
    static void build(Book b) {
        // Arguments are the category id, the Portuguese and English titles, the Portuguese and
        // English descriptions, and the icon item.
        Book.Category c = b.category("grimorios_de_feitico", "Grimórios de Feitiço", "Spell Grimoires",
                "Livros que lançam feitiços direto das páginas, sem Estudo.",
                "Books that cast spells straight from their pages, no Study needed.",
                "privera:grimorio_arcano");

        // Capacidade de páginas de cada um dos quatro livros, do caderno ao supremo.
        int[] pages = new int[4];
        // Reads each tier's page capacity once so that both languages print the same number. Index
        // 0 is the notebook and index 3 is the supreme grimoire. SpellbookConfig.PAGES needs at
        // least four elements, or this loop throws ArrayIndexOutOfBoundsException.
        for (int t = 0; t < 4; t++) pages[t] = SpellbookConfig.PAGES[t].v();
        // The keybind names go through key(), so the book shows the player's current binding
        // rather than a fixed key.
        b.entry(c, "como_usar", "Como Usar", "How to Use", "privera:caderno_de_feiticos").priority()
                .text("Um $(l)Grimório de Feitiço$() guarda $(l)páginas$(), e cada página é um feitiço. Com o livro na mão ou no $(l)slot de grimório$() (Curios), todos os feitiços dele entram na roda ("
                        + key("key.privera.wheel") + ") e saem pelo " + key("key.privera.slot_1") + ", como as suas ativas, gastando a sua Essência. Ele não ocupa a mão que conjura.$(br2)Guardou o livro? Os feitiços somem da roda até ele voltar.",
                        "A $(l)Spell Grimoire$() holds $(l)pages$(), and each page is a spell. With the book in hand or in the $(l)grimoire slot$() (Curios), all its spells join the wheel ("
                                + key("key.privera.wheel") + ") and are cast with " + key("key.privera.slot_1")
                                + ", like your actives, spending your Essence. It does not take up a casting hand.$(br2)Put the book away? The spells leave the wheel until it comes back.")
                .text("$(l)Inscrever:$() no inventário, clique direito com uma página por cima do livro. $(l)Tirar:$() clique direito no livro com o cursor vazio, e a última página sai.$(br2)$(l)Os grimórios antigos também lançam:$() com o Grimório do Coven, a Balada, o Livro de Cagliostro, o dos Vishanti ou o Darkhold equipado (ou na mão), os feitiços dele saem direto, sem Estudo, se você tiver a Maestria. O Estudo é o que deixa o feitiço para sempre.",
                        "$(l)Inscribe:$() in the inventory, right-click a page onto the book. $(l)Remove:$() right-click the book with an empty cursor, and the last page comes out.$(br2)$(l)The old grimoires cast too:$() with the Coven Grimoire, the Ballad, the Book of Cagliostro, the Vishanti's or the Darkhold equipped (or in hand), their spells come straight out, no Study, if you have the Mastery. Study is what keeps a spell forever.");
        // Only the notebook gets a crafting page. The three higher tiers print TIER_MASTERY at the
        // same index as their page count, because they are reached by the Altar binding described
        // in the next entry.
        b.entry(c, "livros", "Os Quatro Livros", "The Four Books", "privera:grimorio_supremo")
                .spotlight("privera:caderno_de_feiticos",
                        "Caderno de Feitiços: " + pages[0] + " páginas. Bancada: livro, 2 Tecido Simples e 1 Essência Cristalizada.",
                        "Spell Notebook: " + pages[0] + " pages. Crafting table: book, 2 Simple Cloth and 1 Crystallized Essence.")
                .crafting("privera:caderno_de_feiticos", "privera:caderno_de_feiticos")
                .spotlight("privera:grimorio_encadernado",
                        "Grimório Encadernado: " + pages[1] + " páginas (Maestria " + SpellbookConfig.TIER_MASTERY[1].v() + ").",
                        "Bound Grimoire: " + pages[1] + " pages (Mastery " + SpellbookConfig.TIER_MASTERY[1].v() + ").")
                .spotlight("privera:grimorio_arcano",
                        "Grimório Arcano: " + pages[2] + " páginas (Maestria " + SpellbookConfig.TIER_MASTERY[2].v() + ").",
                        "Arcane Grimoire: " + pages[2] + " pages (Mastery " + SpellbookConfig.TIER_MASTERY[2].v() + ").")
                .spotlight("privera:grimorio_supremo",
                        "Grimório Supremo: " + pages[3] + " páginas (Maestria " + SpellbookConfig.TIER_MASTERY[3].v() + "). Não queima.",
                        "Supreme Grimoire: " + pages[3] + " pages (Mastery " + SpellbookConfig.TIER_MASTERY[3].v() + "). It does not burn.");
        // The entry is kept in a variable because ritual pages are appended to it right after.
        Book.Entry bind = b.entry(c, "encadernacao", "Encadernação", "Binding", "minecraft:leather")
                .text("Subir de tier é uma Obra no Altar: o livro no núcleo com os materiais. As páginas e as melhorias ficam todas.",
                        "Going up a tier is an Altar Work: the book on the core with the materials. Every page and upgrade stays.");
        // Adds "encadernar_2", "encadernar_3" and "encadernar_4", one ritual for each tier above
        // the notebook, numbered by the target tier.
        for (int t = 2; t <= 4; t++) BookPages.ritual(bind, "encadernar_" + t);
        // Each percentage is the config fraction times 100, rounded by Math.round to a long. For
        // example, a cut of 0.15 prints "−15%", and 0.125 becomes 12.5 and rounds to 13.
        Book.Entry up = b.entry(c, "melhorias", "Melhorias do Livro", "Book Upgrades", "minecraft:amethyst_shard")
                .text("Até " + SpellbookConfig.MAX_UPGRADES.v() + " melhorias por livro, em qualquer combinação, cada uma uma Obra no Altar:$(li)$(l)Marcador de Prata$(): −"
                        + Math.round(SpellbookConfig.UPGRADE_COST_CUT.v() * 100.0) + "% no custo$(li)$(l)Fita de Seda$(): −"
                        + Math.round(SpellbookConfig.UPGRADE_COOLDOWN_CUT.v() * 100.0) + "% na recarga$(li)$(l)Fecho de Ametista$(): +"
                        + Math.round(SpellbookConfig.UPGRADE_POWER.v() * 100.0) + "% de força (dano, escudo, duração)",
                        "Up to " + SpellbookConfig.MAX_UPGRADES.v()
                                + " upgrades per book, in any mix, each an Altar Work:$(li)$(l)Silver Bookmark$(): −"
                                + Math.round(SpellbookConfig.UPGRADE_COST_CUT.v() * 100.0) + "% cost$(li)$(l)Silk Ribbon$(): −"
                                + Math.round(SpellbookConfig.UPGRADE_COOLDOWN_CUT.v() * 100.0) + "% cooldown$(li)$(l)Amethyst Clasp$(): +"
                                + Math.round(SpellbookConfig.UPGRADE_POWER.v() * 100.0) + "% power (damage, shield, duration)");
        // One ritual per upgrade, in the same order as the list in the text: bookmark, ribbon,
        // clasp.
        for (String id : new String[]{"marcador_de_prata", "fita_de_seda", "fecho_de_ametista"}) BookPages.ritual(up, id);
        // The uncommon Mastery threshold is read from the config, while the crafting yield and
        // ingredients are fixed text.
        b.entry(c, "paginas", "Páginas", "Pages", "privera:pagina_em_branco")
                .spotlight("privera:pagina_em_branco",
                        "Página em Branco: bancada, 3 papéis, 1 saco de tinta e 1 Essência Cristalizada (rende 3). No Altar, a $(l)Inscrição$() escreve nela um feitiço comum ou incomum (incomuns pedem Maestria "
                                + SpellbookConfig.INSCRIBE_MASTERY_UNCOMMON.v() + ").",
                        "Blank Page: crafting table, 3 paper, 1 ink sac and 1 Crystallized Essence (makes 3). At the Altar, $(l)Inscription$() writes a common or uncommon spell on it (uncommon ones need Mastery "
                                + SpellbookConfig.INSCRIBE_MASTERY_UNCOMMON.v() + ").")
                .crafting("privera:pagina_em_branco", "privera:pagina_em_branco")
                .spotlight("privera:pagina_de_feitico",
                        "Página de Feitiço: a tinta tem a cor do feitiço. As $(l)raras$() (Luz de Agamotto, Luas de Munnopor, Imagens de Ikonn) não se inscrevem: só aparecem nos baús do guardião do Caminho, de Wundagore, dos Túneis e nas bruxas das Cabanas.",
                        "Spell Page: the ink takes the spell's color. The $(l)rare$() ones (Light of Agamotto, Moons of Munnopor, Images of Ikonn) cannot be inscribed: they only show up in Road guardian, Wundagore and Tunnel chests and on Swamp Hut witches.");

        // Uma entrada por feitiço; os raros não ganham ritual de inscrição.
        for (BookSpell s : ModAbilities.bookSpells()) {
            // Each spell gets its own entry from BookPages.ability, with empty strings for both
            // extra texts.
            Book.Entry e = BookPages.ability(b, c, s, "", "");
            // Rare spells are skipped here to match the page text, which says they cannot be
            // inscribed. Every other spell gets the ritual "inscrever_" plus the path of its id.
            if (s.rarity() != BookSpell.Rarity.RARO)
                BookPages.ritual(e, "inscrever_" + s.id().getPath());
        }
    }

    /**
     * Wraps a keybind id in the book's markup, for example "key.privera.wheel" becomes
     * "$(l)$(k:key.privera.wheel)$()": bold, the bound key, then a reset.
     */
    private static String key(String mapping) {
        return "$(l)$(k:" + mapping + ")$()";
    }
}
