/*
 * Registers the Portuguese and English text for the spell book: item names, page tooltips,
 * in-inventory hints and error messages, the names and result lines of the Altar works that bind
 * or upgrade the book, and the names and descriptions of the book's spells. Every call passes a
 * key or id, then the Portuguese text, then the English text, to a static helper on Lang. The
 * class keeps no state, and register is its only entry point. roman supplies the tier numerals for
 * the binding works.
 */
package dev.privera.datagen.lang;

/** Livro de feiticos, paginas e obras do Altar. */
final class LangSpellbook {

    /**
     * Private so the class is never instantiated; it is only a holder for static registration
     * code.
     */
    private LangSpellbook() {
    }

    /**
     * Makes one pass of calls to Lang with fixed strings. It returns nothing and reads nothing
     * besides the roman helper, so calling it again repeats the same key and text pairs.
     */
    static void register() {
        // Livro de feiticos
        Lang.item("caderno_de_feiticos", "Caderno de Feitiços", "Spell Notebook");
        Lang.item("grimorio_encadernado", "Grimório Encadernado", "Bound Grimoire");
        Lang.item("grimorio_arcano", "Grimório Arcano", "Arcane Grimoire");
        Lang.item("grimorio_supremo", "Grimório Supremo", "Supreme Grimoire");
        Lang.item("pagina_em_branco", "Página em Branco", "Blank Page");
        Lang.item("pagina_de_feitico", "Página de Feitiço", "Spell Page");
        // Full key with a single %s, so the caller must supply exactly one argument, such as the
        // spell's name, to make "Page: <name>".
        Lang.add("item.privera.pagina_de_feitico.named", "Página: %s", "Page: %s");
        // The three rarity keys share a prefix and end in comum, incomum and raro, so a caller can
        // build the key from the rarity word.
        Lang.add("spellbook.privera.rarity.comum", "Página comum (inscreve-se no Altar)",
                "Common page (inscribed at the Altar)");
        Lang.add("spellbook.privera.rarity.incomum", "Página incomum (inscreve-se no Altar, Maestria 50)",
                "Uncommon page (inscribed at the Altar, Mastery 50)");
        Lang.add("spellbook.privera.rarity.raro", "Página rara (só nos baús do Caminho, de Wundagore e das cabanas)",
                "Rare page (only in Road, Wundagore and hut chests)");
        // Two %s placeholders, filled in order; in both languages the first comes before the slash
        // and the second after it.
        Lang.add("spellbook.privera.pages", "Páginas: %s/%s", "Pages: %s/%s");
        // In "%ss" the placeholder is followed by a literal s, so an argument of 3 renders as "3s"
        // for the cooldown; the first %s is the Essence cost.
        Lang.add("spellbook.privera.page_cost", "%s Ess. · recarga %ss", "%s Ess. · cooldown %ss");
        // Each language's text is one string split with + only to keep the source lines short; the
        // translation is still a single line.
        Lang.add("spellbook.privera.hint",
                "No inventário: clique direito com uma página por cima para inscrever; "
                        + "com o cursor vazio, tira a última",
                "In the inventory: right-click a page onto it to inscribe; with an empty cursor, "
                        + "takes the last one out");
        Lang.add("spellbook.privera.blank_page", "Essa página está em branco: inscreva um feitiço nela no Altar.",
                "This page is blank: inscribe a spell on it at the Altar.");
        Lang.add("spellbook.privera.already_has", "O livro já tem esse feitiço.",
                "The book already has that spell.");
        Lang.add("spellbook.privera.full", "O livro está cheio: encaderne-o no Altar para ganhar páginas.",
                "The book is full: bind it at the Altar for more pages.");
        // The three upgrade keys end in the same words as the obra ritual name keys below, and
        // each takes one %s for the count shown after the ×.
        Lang.add("spellbook.privera.upgrade.marcador_de_prata", "Marcador de Prata ×%s: feitiços mais baratos",
                "Silver Bookmark ×%s: cheaper spells");
        Lang.add("spellbook.privera.upgrade.fita_de_seda", "Fita de Seda ×%s: recargas menores",
                "Silk Ribbon ×%s: shorter cooldowns");
        Lang.add("spellbook.privera.upgrade.fecho_de_ametista", "Fecho de Ametista ×%s: feitiços mais fortes",
                "Amethyst Clasp ×%s: stronger spells");
        // Obras do livro.
        for (int t = 2; t <= 4; t++) {
            Lang.add("ritual.privera.name.obra.encadernar_" + t, "Encadernação " + roman(t),
                    "Binding " + roman(t));
        }
        Lang.add("ritual.privera.name.obra.marcador_de_prata", "Marcador de Prata", "Silver Bookmark");
        Lang.add("ritual.privera.name.obra.fita_de_seda", "Fita de Seda", "Silk Ribbon");
        Lang.add("ritual.privera.name.obra.fecho_de_ametista", "Fecho de Ametista", "Amethyst Clasp");
        Lang.add("ritual.privera.name.obra.inscrever", "Inscrição", "Inscription");
        // One shared result line for every binding tier, unlike the per-tier names above; the %s
        // takes the detail reported for the new pages.
        Lang.add("ritual.privera.obra.encadernar", "O livro ganhou páginas novas: %s.",
                "The book gained new pages: %s.");
        Lang.add("ritual.privera.obra.marcador_de_prata",
                "Um Marcador de Prata foi costurado no livro: os feitiços dele custam menos.",
                "A Silver Bookmark was sewn into the book: its spells cost less.");
        Lang.add("ritual.privera.obra.fita_de_seda",
                "Uma Fita de Seda foi presa ao livro: os feitiços dele voltam mais rápido.",
                "A Silk Ribbon was tied to the book: its spells come back faster.");
        Lang.add("ritual.privera.obra.fecho_de_ametista",
                "Um Fecho de Ametista fecha o livro: os feitiços dele ficam mais fortes.",
                "An Amethyst Clasp closes the book: its spells grow stronger.");
        Lang.add("ritual.privera.obra.inscrever", "A tinta assenta na página: %s.",
                "The ink settles on the page: %s.");
        // The %s here is the maximum number of upgrades, filled in by the caller; this text does
        // not fix that number.
        Lang.add("ritual.privera.fail.spellbook_max_upgrades", "Esse livro já tem %s melhorias, o máximo.",
                "This book already has %s upgrades, the maximum.");
        Lang.add("message.privera.no_space", "Não há espaço livre à frente.", "There's no free space ahead.");

        // Feiticos comuns
        Lang.ability("raios_de_balthakk", "Raios de Balthakk", "Bolts of Balthakk",
                "Página comum. Três raios dourados saem um atrás do outro na criatura mirada (até 20 blocos), "
                        + "cada um com 2 + 40% da sua Rajada de dano.",
                "Common page. Three golden bolts fly one after another at the creature you aim at "
                        + "(up to 20 blocks), each dealing 2 + 40% of your Blast.");
        Lang.ability("chamas_de_faltine", "Labaredas de Faltine", "Fires of the Faltine",
                "Página comum. Um leque de fogo mágico de 6 blocos à frente: 3 + 50% da sua Rajada de dano "
                        + "nos inimigos, que pegam fogo por 4 s.",
                "Common page. A 6-block fan of magic fire ahead: 3 + 50% of your Blast damage to enemies, "
                        + "who burn for 4 s.");
        Lang.ability("salto_de_valtorr", "Salto de Valtorr", "Vault of Valtorr",
                "Página comum. Um passo pelo ar até 8 blocos para onde você olha, parando antes das paredes; "
                        + "você cai devagar logo depois.",
                "Common page. A step through the air up to 8 blocks where you look, stopping before walls; "
                        + "you fall slowly right after.");
        Lang.ability("tentaculos_de_ikthalon", "Tentáculos de Ikthalon", "Icy Tendrils of Ikthalon",
                "Página comum. Uma linha de gelo de 10 blocos à frente: os inimigos nela levam 2 + 30% da sua "
                        + "Rajada de dano, ficam muito lentos e presos por 1 s; a água vira gelo.",
                "Common page. A 10-block line of ice ahead: enemies in it take 2 + 30% of your Blast "
                        + "damage, are heavily slowed and held for 1 s; water turns to ice.");

        // Feiticos incomuns
        Lang.ability("vapores_de_valtorr", "Vapores de Valtorr", "Vapors of Valtorr",
                "Página incomum. Segure Conjurar (R) para mirar e solte: uma bruma de raio 4 por 6 s onde os "
                        + "inimigos ficam cegos, lentos e perdem quem caçavam de longe.",
                "Uncommon page. Hold Cast (R) to aim and release: a radius-4 mist for 6 s where enemies are "
                        + "blinded, slowed and lose far-away prey.");
        Lang.ability("aneis_de_raggadorr", "Anéis de Raggadorr", "Rings of Raggadorr",
                "Página incomum. Sete anéis rubros giram em volta de você por 8 s; cada um segura um projétil "
                        + "que viria em você.",
                "Uncommon page. Seven crimson rings orbit you for 8 s; each one stops a projectile that "
                        + "would hit you.");
        Lang.ability("escudo_dos_serafins", "Escudo dos Serafins", "Shield of the Seraphim",
                "Página incomum. Um escudo de luz (absorção de 6 + 50% da sua Rajada) em você, nas irmãs do "
                        + "coven e nos seus bichos num raio de 4, por 8 s.",
                "Uncommon page. A shield of light (absorption of 6 + 50% of your Blast) on you, coven "
                        + "sisters and your pets within 4 blocks, for 8 s.");

        // Feiticos raros
        Lang.ability("luz_de_agamotto", "Luz de Agamotto", "Light of Agamotto",
                "Página rara. A luz do Olho num raio de 24: revela o invisível e as ilusões (brilham por 10 s), "
                        + "tira a cegueira e a escuridão das irmãs e queima os mortos-vivos (4 + 50% da sua Rajada).",
                "Rare page. The Eye's light within 24 blocks: reveals the invisible and illusions "
                        + "(they glow for 10 s), clears blindness and darkness from sisters and burns the undead "
                        + "(4 + 50% of your Blast).");
        Lang.ability("luas_de_munnopor", "Luas de Munnopor", "Moons of Munnopor",
                "Página rara. Três luas de prata giram sobre você por 10 s e, a cada segundo, acertam sozinhas "
                        + "até 3 inimigos a 6 blocos (1 + 20% da sua Rajada cada).",
                "Rare page. Three silver moons orbit above you for 10 s and, every second, strike up to 3 "
                        + "enemies within 6 blocks on their own (1 + 20% of your Blast each).");
        Lang.ability("imagens_de_ikonn", "Imagens de Ikonn", "Images of Ikonn",
                "Página rara. Você some numa chuva de imagens de si mesma: fica invisível por 4 s e todo inimigo "
                        + "que te caçava num raio de 16 perde o rastro.",
                "Rare page. You vanish in a shower of images of yourself: invisible for 4 s, and every "
                        + "enemy hunting you within 16 blocks loses your trail.");
    }

    /**
     * Looks up n in a new five-entry array, so only 0 through 4 are valid, and any other n throws
     * ArrayIndexOutOfBoundsException. For example, roman(4) returns "IV". The same numeral is used
     * for both languages.
     */
    static String roman(int n) {
        return new String[] {"", "I", "II", "III", "IV"}[n];
    }
}
