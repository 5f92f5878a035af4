package dev.privera.datagen.book;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.grimoire.GrimoireSpell;

/**
 * Builds the grimoire and coven categories of the guide book. Every name and page text is passed
 * twice, Portuguese first and English second, and the two must say the same thing.
 */
final class DiaryBook {
    /**
     * Adds an item entry whose id is also used as the entry id, icon, spotlight item and recipe
     * id, so the item needs a crafting recipe under that same id. The title comes from the item's
     * own translations; pt and en are only the spotlight caption.
     */
    private static void gadget(Book b, Book.Category c, String id, String pt, String en) {
        Book.Text n = BookPages.item(id);
        // For id "x", the icon, spotlight and recipe are all "privera:x". The spotlight page is
        // added before the crafting page, and that sets the page order.
        b.entry(c, id, n.pt(), n.en(), "privera:" + id)
                .spotlight("privera:" + id, pt, en)
                .crafting("privera:" + id, "privera:" + id);
    }

    /**
     * Same as gadget, but the title is read from the block translation key. For example, id
     * "sino_do_coven" reads "block.privera.sino_do_coven" in both languages.
     */
    private static void gadgetBlock(Book b, Book.Category c, String id, String pt, String en) {
        String namePt = BookPages.pt("block.privera." + id);
        String nameEn = BookPages.en("block.privera." + id);
        b.entry(c, id, namePt, nameEn, "privera:" + id)
                .spotlight("privera:" + id, pt, en)
                .crafting("privera:" + id, "privera:" + id);
    }

    /**
     * Entries are added in this order: overview, study, one entry per spell, persistent rites,
     * then the Montesi formula.
     */
    private static void grimoires(Book b) {
        Book.Category c = b.category("grimorios", "Grimórios e Feitiços", "Grimoires and Spells",
                "Grimórios não lançam nada: ensinam rituais e feitiços.",
                "Grimoires cast nothing: they teach rituals and spells.",
                "privera:balada_da_estrada");

        // The overview entry reuses the category id "grimorios" and is the only entry in this
        // category marked priority. Only the Ballad of the Road and the Coven Grimoire get
        // crafting pages. The other three grimoires show a spotlight alone, which matches the
        // progression text that sends players to chests, fragments or a boss for them.
        b.entry(c, "grimorios", "Grimórios", "Grimoires", "privera:balada_da_estrada")
                .priority()
                .text("Os 5 grimórios entram no slot de grimório do Curios (ou ficam num pedestal perto do altar). Eles $(l)ensinam$(): liberam rituais no Altar e, pelo ritual de $(l)Estudo$(), feitiços que a bruxa passa a conjurar com as próprias mãos. Cada um abre o próprio livro, com a lore e tudo o que ensina.",
                        "The 5 grimoires go in the Curios grimoire slot (or sit on a pedestal near the altar). They $(l)teach$(): they unlock rituals at the Altar and, through the $(l)Study$() ritual, spells the witch then casts with her own hands. Each opens its own book, with lore and everything it teaches.")
                .text("$(l)Progressão$()"
                                + "$(li)Início: Grimório do Coven (craft) e Balada da Estrada (Cabana de Bruxa ou craft)"
                                + "$(li)Meio: Livro de Cagliostro (baús do Caminho)"
                                + "$(li)Fim: Livro dos Vishanti (Fragmentos de Vishanti) e Darkhold (Avatar de Chthon)",
                        "$(l)Progression$()"
                                + "$(li)Early: Coven Grimoire (crafted) and Ballad of the Road (Witch Hut or crafted)"
                                + "$(li)Mid: Book of Cagliostro (Road chests)"
                                + "$(li)Late: Book of the Vishanti (Vishanti Fragments) and Darkhold (Avatar of Chthon)")
                .spotlight("privera:balada_da_estrada",
                        "Balada da Estrada: a Balada, as Runas de Harkness e o Passo da Estrada.",
                        "Ballad of the Road: the Ballad, Harkness Runes and Road Step.")
                .crafting("privera:balada_da_estrada", "privera:balada_da_estrada")
                .spotlight("privera:grimorio_do_coven",
                        "Grimório do Coven: o Laço, a Convocação, os encantamentos do coven e o Chamado do Coven.",
                        "Coven Grimoire: the Bond, the Summoning, the coven enchantments and Coven's Call.")
                .crafting("privera:grimorio_do_coven", "privera:grimorio_do_coven")
                .spotlight("privera:livro_de_cagliostro",
                        "Livro de Cagliostro: Hora, Clima, Olho do Tempo, Reversão, Restauração, Acelerar o Tempo e Bolha Temporal.",
                        "Book of Cagliostro: Time, Weather, Eye of Time, Reversal, Restoration, Hasten Time and Time Bubble.")
                .spotlight("privera:darkhold",
                        "Darkhold: Condenados, Chthon, Poço de Agatha e Toque de Chthon. Tudo cobra Corrupção.",
                        "Darkhold: the Damned, Chthon, Agatha's Well and Touch of Chthon. Everything costs Corruption.")
                .spotlight("privera:livro_dos_vishanti",
                        "Livro dos Vishanti: Purificação, Bênção, Brumas de Morfeu, Fórmula de Montesi, Chamas de Faltine, Ventos de Watoomb e Bandas Carmesins.",
                        "Book of the Vishanti: Purification, Blessing, Mists of Morpheus, Montesi Formula, Flames of Faltine, Winds of Watoomb and Crimson Bands.");

        // This entry has text only. The per-spell study rituals are attached to the spell entries
        // built below, not here.
        b.entry(c, "estudo", "Estudo", "Study", "minecraft:writable_book")
                .text("O $(l)Estudo$() ensina um feitiço de grimório: ponha os componentes no núcleo, tenha o grimório no slot ou no pedestal e a Maestria pedida, e ative. O feitiço serve para qualquer especialidade, entra no Grimório (V) e sai por Conjurar (R), usando as mãos e a sua Essência."
                                + "$(br2)O conhecimento é seu: o Renascimento não apaga o que você estudou.",
                        "$(l)Study$() teaches a grimoire spell: put the components on the core, have the grimoire in the slot or on the pedestal and the required Mastery, and activate. The spell works for any specialty, joins the Grimoire (V) and is cast with Cast (R), using your hands and your Essence."
                                + "$(br2)Knowledge is yours: Rebirth does not erase what you studied.");
        // One entry per grimoire spell, each with its own study ritual
        for (GrimoireSpell spell : ModAbilities.spells()) {
            // Spell entries follow the order of ModAbilities.spells(), and an empty list adds
            // none. The ritual id is "estudo_" plus the path of the spell's id, so a spell whose
            // path is "foo" needs a ritual named "estudo_foo".
            var e = BookPages.ability(b, c, spell, "", "");
            BookPages.ritual(e, "estudo_" + spell.id().getPath());
        }

        // The two text pages describe exactly the five rites in the id list below. Adding or
        // removing a rite means editing both languages here and the list.
        var rites = b.entry(c, "ritos_persistentes", "Ritos Persistentes", "Persistent Rites",
                "privera:nucleo_do_altar")
                .text("O Altar sustenta $(l)um$() rito contínuo por vez, por um dia de jogo (20 min),"
                                + " com runas girando sobre o núcleo. Conduzir outro rito persistente"
                                + " substitui o anterior; quebrar o núcleo encerra."
                                + "$(li)$(l)Runas de Harkness$(): só o seu coven usa magia no raio de 16"
                                + "$(li)$(l)Brumas de Morfeu$(): à noite, hostis sonolentos e nenhum phantom (raio 24)",
                        "The Altar sustains $(l)one$() continuous rite at a time, for one game day"
                                + " (20 min), with runes circling above the core. Performing another"
                                + " persistent rite replaces the previous one; breaking the core ends it."
                                + "$(li)$(l)Harkness Runes$(): only your coven uses magic within 16 blocks"
                                + "$(li)$(l)Mists of Morpheus$(): at night, drowsy hostiles and no phantoms (radius 24)")
                .text("$(li)$(l)Olho do Tempo$(): guarda os blocos que as explosões destroem (raio 16),"
                                + " sem soltar itens; a $(l)Reversão$() põe tudo de volta"
                                + "$(li)$(l)Poço de Agatha$(): cada mob que morre no raio de 12 vira Essência"
                                + " para as irmãs perto do altar (+5 de Corrupção ao conduzir)",
                        "$(li)$(l)Eye of Time$(): keeps the blocks explosions destroy (radius 16),"
                                + " without dropping items; the $(l)Reversal$() puts it all back"
                                + "$(li)$(l)Agatha's Well$(): every mob that dies within 12 blocks becomes"
                                + " Essence for the sisters near the altar (+5 Corruption to perform)");
        // Ritual pages appear in this array order, which is the same order the text introduces the
        // rites.
        for (String id : new String[] {"runas_de_harkness", "brumas_de_morfeu", "olho_do_tempo",
                "reversao", "poco_de_agatha"}) BookPages.ritual(rites, id);

        // The icon is the Darkhold because the text has the rite burn it. The single ritual page
        // uses the same id as the entry.
        var montesi = b.entry(c, "formula_de_montesi", "Fórmula de Montesi", "Montesi Formula",
                "privera:darkhold")
                .text("O antídoto mora no próprio livro maldito. Com o Livro dos Vishanti, ponha o"
                                + " $(l)Darkhold$() no núcleo com 3 Fragmentos de Vishanti: o Darkhold"
                                + " arde, a Corrupção de todas no círculo volta a zero e os mortos-vivos"
                                + " num raio de 32 queimam.",
                        "The antidote lives in the cursed book itself. With the Book of the Vishanti,"
                                + " place the $(l)Darkhold$() on the core with 3 Vishanti Fragments: the"
                                + " Darkhold burns, the Corruption of everyone in the circle drops to zero"
                                + " and undead within 32 blocks burn.");
        BookPages.ritual(montesi, "formula_de_montesi");
    }

    /**
     * Entries are added in this order: the coven itself, auras, circle and Harmony, enchantments,
     * then Transcendence.
     */
    private static void coven(Book b) {
        Book.Category c = b.category("coven", "Coven", "Coven",
                "Bruxas juntas são mais fortes, e juntas fazem os encantamentos do coven.",
                "Witches together are stronger, and together they make the coven enchantments.",
                "privera:sino_do_coven");

        // Priority entry for the coven. Its text introduces the Bond and then the Summoning, and
        // the two ritual pages are attached below in that same order.
        var bond = b.entry(c, "coven", "O Coven", "The Coven", "privera:grimorio_do_coven")
                .priority()
                .text("Um coven reúne até 5 bruxas e fica salvo no mundo."
                                + "$(li)$(l)Formar ou crescer$(): o $(l)Laço do Coven$() (Grimório do Coven, 1"
                                + " material bruto de cada especialidade) une todas as bruxas a até 4 blocos do"
                                + " núcleo. Se quem conduz já tem coven, as novas entram nele; senão, nasce um"
                                + " coven com ela como $(l)Anciã$()."
                                + "$(li)$(l)Consultar e sair$(): $(l)/coven$() mostra as irmãs e onde estão;"
                                + " $(l)/coven sair$() deixa o coven.",
                        "A coven gathers up to 5 witches and is saved in the world."
                                + "$(li)$(l)Form or grow$(): the $(l)Coven Bond$() (Coven Grimoire, 1 raw"
                                + " material of each specialty) joins every witch within 4 blocks of the core."
                                + " If the leader already has a coven, the newcomers join it; otherwise a coven"
                                + " is born with her as $(l)Elder$()."
                                + "$(li)$(l)Check and leave$(): $(l)/coven$() shows your sisters and where they"
                                + " are; $(l)/coven leave$() leaves the coven.")
                .text("$(l)Sempre valendo (raio 16)$()"
                                + "$(li)Essência compartilhada: quando falta, o feitiço puxa da reserva das irmãs próximas"
                                + "$(li)As auras de cada especialidade"
                                + "$(li)A sua magia nunca atinge as irmãs"
                                + "$(br2)A $(l)Convocação$() traz todas as irmãs da dimensão até o altar.",
                        "$(l)Always on (radius 16)$()"
                                + "$(li)Shared Essence: when you run short, the spell draws from nearby sisters"
                                + "$(li)Each specialty's aura"
                                + "$(li)Your magic never hits your sisters"
                                + "$(br2)The $(l)Summoning$() brings every sister in the dimension to the altar.");
        BookPages.ritual(bond, "coven");
        BookPages.ritual(bond, "convocacao");

        b.entry(c, "auras", "Auras", "Auras", "privera:sino_do_coven")
                .text("$(li)Divinação: aliadas veem mobs contornados e recebem os avisos de Premonição"
                                + "$(li)Poções: o que você bebe afeta aliadas com 40% da duração"
                                + "$(li)Proteção: \u221215% de dano recebido"
                                + "$(li)Verde: regeneração leve sobre grama"
                                + "$(li)Espírito: os efeitos roubados pelo Exorcismo vão para as irmãs (Shift);"
                                + " a Troca de Almas resgata uma irmã",
                        "$(li)Divination: allies see outlined mobs and get Premonition warnings"
                                + "$(li)Potions: what you drink affects allies at 40% duration"
                                + "$(li)Protection: \u221215% damage taken"
                                + "$(li)Green: light regeneration on grass"
                                + "$(li)Spirit: effects stolen by Exorcism go to sisters (Shift); Soul Swap"
                                + " rescues a sister");

        // This entry has text only. The 4-block radius and the Harmony range of 1 to 5 stated here
        // must agree with the coven and enchantment texts, which repeat the 4-block rule.
        b.entry(c, "harmonia", "O Círculo e a Harmonia", "The Circle and Harmony", "privera:vela_ritualistica")
                .text("Num ritual, o $(l)círculo$() é quem conduz mais as irmãs do coven despertas"
                                + " a até 4 blocos do núcleo. A $(l)Harmonia$() é o número de"
                                + " especialidades diferentes no círculo, de 1 a 5. Sozinha ou com o"
                                + " coven incompleto? Uma $(l)efígie$() a até 4 blocos do núcleo"
                                + " representa a especialidade que falta (conta para a Harmonia e para"
                                + " \"no círculo\") e queima quando o rito sai. Ela não dá a afinidade dos"
                                + " Ofícios: essa é só de bruxa de verdade.",
                        "In a ritual, the $(l)circle$() is the leader plus her awakened coven sisters"
                                + " within 4 blocks of the core. $(l)Harmony$() is the number of different"
                                + " specialties in the circle, from 1 to 5. Alone, or with an incomplete"
                                + " coven? An $(l)effigy$() within 4 blocks of the core stands in for the"
                                + " missing specialty (it counts for Harmony and for \"in the circle\") and"
                                + " burns when the rite completes. It does not grant the Crafts' affinity:"
                                + " that takes a real witch.")
                .text("Ritos de coven pedem Harmonia mínima e, às vezes, especialidades presentes:"
                                + " cada uma tem o seu papel, como nas provações da Estrada. O custo em"
                                + " Essência é $(l)dividido$() igualmente; o que uma não tiver, as outras cobrem.",
                        "Coven rites require a minimum Harmony and sometimes specific specialties: each"
                                + " has her role, as in the Road's trials. The Essence cost is $(l)split$()"
                                + " evenly; what one lacks, the others cover.");

        // Six enchantments are spread over two text pages. The ids in the loop below must follow
        // this list one to one.
        var ench = b.entry(c, "encantamentos", "Encantamentos do Coven", "Coven Enchantments", "minecraft:enchanted_book")
                .text("O coven encanta no Altar: o item no núcleo junto com os componentes. Os"
                                + " encantamentos são exclusivos: não saem na mesa, em baús nem com"
                                + " aldeões. Cada especialidade encanta o que é dela, e só com ela no círculo."
                                + "$(li)$(l)Presságio$() (capacete, Divinação)"
                                + "$(li)$(l)Peçonha$() (espada ou machado, Poções)"
                                + "$(li)$(l)Égide$() (peitoral, Proteção)",
                        "The coven enchants at the Altar: the item on the core along with the"
                                + " components. The enchantments are exclusive: never from the table, chests"
                                + " or villagers. Each specialty enchants what is hers, and only with her in"
                                + " the circle."
                                + "$(li)$(l)Omen$() (helmet, Divination)"
                                + "$(li)$(l)Venom$() (sword or axe, Potions)"
                                + "$(li)$(l)Aegis$() (chestplate, Protection)")
                .text("$(li)$(l)Seiva$() (qualquer item com durabilidade, Verde)"
                                + "$(li)$(l)Sifão$() (arma, Espírito)"
                                + "$(li)$(l)Chamas de Faltine$() (arma, Proteção + Poções, com o Livro dos Vishanti)"
                                + "$(br2)O item não pode já ter o encantamento nem um que não combine com ele.",
                        "$(li)$(l)Sap$() (any item with durability, Green)"
                                + "$(li)$(l)Siphon$() (weapon, Spirit)"
                                + "$(li)$(l)Flames of Faltine$() (weapon, Protection + Potions, with the Book"
                                + " of the Vishanti)"
                                + "$(br2)The item can't already have the enchantment or one that conflicts"
                                + " with it.");
        // One ritual page per enchantment, in the order the text lists them: six ids for six
        // enchantments.
        for (String id : new String[] {
                "encantamento_pressagio", "encantamento_peconha", "encantamento_egide",
                "encantamento_seiva", "encantamento_sifao", "encantamento_chamas_de_faltine"})
            BookPages.ritual(ench, id);

        // The text fixes the rite's rules: all 5 specialties, a full moon and once per item. Any
        // change to the rite needs this text updated in both languages. The single ritual page
        // uses the same id as the entry.
        var trans = b.entry(c, "transcendencia", "Transcendência", "Transcendence", "minecraft:nether_star")
                .text("O ápice do coven: as $(l)5 especialidades$() no círculo, sob a lua cheia,"
                                + " cantam sobre um item (ou livro) encantado. O maior encantamento que já"
                                + " está no nível máximo sobe $(l)+1 acima do limite$() (Afiação VI,"
                                + " Proteção V...). Vale uma vez por item.",
                        "The coven's peak: all $(l)5 specialties$() in the circle, under a full moon,"
                                + " sing over an enchanted item (or book). The highest enchantment already"
                                + " at max level rises $(l)+1 past the limit$() (Sharpness VI,"
                                + " Protection V...). Once per item.");
        BookPages.ritual(trans, "transcendencia");
    }
}
