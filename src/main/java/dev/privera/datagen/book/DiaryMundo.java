/*
 * Adds the Diary's world category to a given Book: one category, then a chain of entries for the
 * overview, the resident witch, the six places and the trials. Each entry is built by chained page
 * calls, and every text is given as a Portuguese and English pair. Several paragraphs embed
 * numbers read from WorldSitesConfig through v() while build runs, so the generated book shows the
 * config values that held at generation time. The resident entry lives in its own helper, which
 * needs the category that build creates first.
 */
package dev.privera.datagen.book;

import dev.privera.config.WorldSitesConfig;

/** Categoria do Diário com os lugares das bruxas, as provações e a Bruxa Residente. */
public final class DiaryMundo {

    /**
     * Static-only holder; it is never instantiated.
     */
    private DiaryMundo() {}

    /** fração -> percentual inteiro (os números dos parágrafos saem da config) */
    private static int pct(double v) {
        // Scales by 100 and rounds to the nearest whole number, then narrows the long from
        // Math.round to int. For example, 0.3 gives 30, and 0.125 gives 12.5, which rounds up to
        // 13.
        return (int) Math.round(v * 100);
    }

    /**
     * Every entry created below is attached to the category c made here. Each b.entry call takes
     * the category, the entry id, the Portuguese and English titles and an icon item id, and the
     * chained text, spotlight, entity and mentions calls then add its pages.
     */
    public static void build(Book b) {
        // Mundo: os lugares e o mundo vivo
        Book.Category c = b.category("lugares", "Lugares das Bruxas", "Witch Places",
                "Jardins, santuários, observatórios, cemitérios, cabanas e círculos espalhados pelo mundo, cada um com quem mora nele.",
                "Gardens, sanctuaries, observatories, graveyards, huts and circles scattered across the world, each with whoever lives there.",
                "privera:arca_selada");
        // Overview entry for the category. Its text uses Patchouli formatting codes: $(l) starts
        // bold, $() resets, $(li) starts a list item and $(br2) inserts a blank line.
        b.entry(c, "lugares", "Os Lugares", "The Places", "privera:pedra_runica").priority()
                .text("Pelo Overworld há seis lugares de bruxa, um para cada ofício e o círculo do coven. Cinco têm uma $(l)Bruxa Residente$() que troca, dá missões e ensina; três guardam uma $(l)provação$() com uma $(l)Arca Selada$() que só abre para quem vence.$(br2)Cada um nasce longe dos outros do mesmo tipo e só onde o chão é quase plano.",
                        "Across the Overworld there are six witch places, one for each craft and the coven's circle. Five have a $(l)Resident Witch$() who trades, gives quests and teaches; three hold a $(l)trial$() with a $(l)Sealed Chest$() that only opens for whoever wins.$(br2)Each one spawns far from others of its kind and only where the ground is nearly flat.")
                .text("$(li)$(l)Jardim da Herbalista$(): planícies, florestas e prados$(li)$(l)Santuário de Guarda$(): colinas e planaltos$(li)$(l)Observatório da Vidente$(): taigas e prados$(li)$(l)Cemitério das Almas$(): florestas escuras e pântanos$(li)$(l)Cabana da Alquimista$(): pântanos e mangues$(li)$(l)Círculo do Coven$(): raro, em qualquer bioma temperado",
                        "$(li)$(l)Herbalist's Garden$(): plains, forests and meadows$(li)$(l)Ward Sanctuary$(): hills and plateaus$(li)$(l)Seer's Observatory$(): taigas and meadows$(li)$(l)Soul Cemetery$(): dark forests and swamps$(li)$(l)Alchemist's Hut$(): swamps and mangroves$(li)$(l)Coven Circle$(): rare, in any temperate biome")
                .spotlight("privera:pedra_runica",
                        "Pedra Rúnica: o tijolo com as runas de guarda acesas do Santuário. Dá uma luz fraca; a picareta a solta inteira.",
                        "Runic Stone: the Sanctuary's brick with its glowing ward runes. It gives off a faint light; a pickaxe drops it whole.");
        // Called right after the overview entry so that, in call order, the resident witch comes
        // before the individual places.
        resident(b, c);

        // Text-only entry with no config values, so its wording is fixed.
        b.entry(c, "jardim_da_herbalista", "Jardim da Herbalista", "Herbalist's Garden", "privera:beladona")
                .text("Uma estufa de vidro com a $(l)Estufa Ritual$() no meio dos canteiros de beladona, mandrágora e erva lunar, o varal e o pote de ervas. Fora, a horta irrigada, as flores, a colmeia e o composteiro. O baú guarda ervas, mudas, sálvia e, às vezes, uma Semente Anciã.",
                        "A glass greenhouse with the $(l)Ritual Greenhouse$() among beds of belladonna, mandrake and moonwort, the drying rack and the herb jar. Outside, the watered vegetable patch, the flowers, the beehive and the composter. The chest holds herbs, saplings, sage and, sometimes, an Ancient Seed.")
                .text("A $(l)Herbalista$() (Verde) vende as ervas, farinha de osso e sálvia, troca esmeraldas e musgo por Semente Anciã e compra mudas e sementes. As missões dela pedem mudas, ervas ou farinha de osso.",
                        "The $(l)Herbalist$() (Green) sells herbs, bone meal and sage, trades emeralds and moss for Ancient Seed and buys saplings and seeds. Her quests ask for saplings, herbs or bone meal.");

        // The spotlight text is concatenated from three config values, and each language string
        // reads them with its own v() calls. For example, if VIGIL_DURATION were 120,
        // VIGIL_WAVE_INTERVAL 20 and VIGIL_INTEGRITY 5, the English line would read "For 120 s,
        // waves of undead (every 20 s) ... at 5 cracks, the Vigil fails."
        b.entry(c, "santuario_de_guarda", "Santuário de Guarda", "Ward Sanctuary", "privera:pedra_da_vigilia")
                .text("Um anel de pedra com runas acesas nas paredes, quatro braseiros e um círculo de sal em volta da $(l)Pedra da Vigília$(). A $(l)Guardiã$() (Proteção) vende Sal Consagrado, Pedra Rúnica e velas e compra quartzo e ferro; as missões dela pedem ferro, quartzo ou sal.",
                        "A stone ring with glowing runes on its walls, four braziers and a salt circle around the $(l)Vigil Stone$(). The $(l)Warden$() (Protection) sells Consecrated Salt, Runic Stone and candles and buys quartz and iron; her quests ask for iron, quartz or salt.")
                .spotlight("privera:pedra_da_vigilia",
                        "$(l)A Vigília:$() clique na pedra. Por " + WorldSitesConfig.VIGIL_DURATION.v()
                                + " s, ondas de mortos-vivos (a cada " + WorldSitesConfig.VIGIL_WAVE_INTERVAL.v()
                                + " s) vêm atrás dela. Cada um que encosta racha a guarda: com "
                                + WorldSitesConfig.VIGIL_INTEGRITY.v()
                                + " rachaduras, a Vigília falha. Resista até o fim e a Arca Selada abre.",
                        "$(l)The Vigil:$() click the stone. For " + WorldSitesConfig.VIGIL_DURATION.v()
                                + " s, waves of undead (every " + WorldSitesConfig.VIGIL_WAVE_INTERVAL.v()
                                + " s) come for it. Each one that touches it cracks the ward: at "
                                + WorldSitesConfig.VIGIL_INTEGRITY.v()
                                + " cracks, the Vigil fails. Hold out to the end and the Sealed Chest opens.");

        // Two fixed text pages for the observatory; no trial spotlight here, unlike the sanctuary,
        // cemetery and coven circle.
        b.entry(c, "observatorio_da_vidente", "Observatório da Vidente", "Seer's Observatory", "privera:bola_de_cristal")
                .text("Uma torre de arenito âmbar de três andares. No térreo, a mesa de tarô, as estantes e o baú (ametista, pérolas, mapas e, raramente, um Baralho de Tarô); no meio, a sala de mapas; no topo, sob a cúpula de vidro, a $(l)Bola de Cristal$() e a luneta.",
                        "A three-story amber sandstone tower. On the ground floor, the tarot table, the bookshelves and the chest (amethyst, pearls, maps and, rarely, a Tarot Deck); in the middle, the map room; at the top, under the glass dome, the $(l)Crystal Ball$() and the telescope.")
                .text("A $(l)Vidente$() (Divinação) vende ametista, lunetas, erva lunar seca e velas, troca esmeraldas e olho de ender por Olho de Ametista e compra ametista e vidro. As missões dela pedem ametista, erva lunar ou pérolas do Ender.",
                        "The $(l)Seer$() (Divination) sells amethyst, spyglasses, dried moonwort and candles, trades emeralds and an eye of ender for Amethyst Eye and buys amethyst and glass. Her quests ask for amethyst, moonwort or ender pearls.");

        // The crypt spotlight fills in the wave count and time limit from CRYPT_WAVES and
        // CRYPT_TIME_LIMIT. The seconds unit is written in the text, so the config value is
        // expected to be in seconds.
        b.entry(c, "cemiterio_das_almas", "Cemitério das Almas", "Soul Cemetery", "privera:selo_da_cripta")
                .text("Doze covas com flores roxas e velas, o toco morto onde brotam cogumelos e flores, e o mausoléu com a escada para a cripta. A $(l)Guardiã de Almas$() (Espírito) vende Fragmentos de Alma, lanternas de alma e Páginas de Lore e compra ossos e carne podre; as missões dela pedem fragmentos, ossos ou areia das almas.",
                        "Twelve graves with purple flowers and candles, the dead stump sprouting mushrooms and flowers, and the mausoleum with the stairs down to the crypt. The $(l)Soul Keeper$() (Spirit) sells Soul Fragments, soul lanterns and Lore Pages and buys bones and rotten flesh; her quests ask for fragments, bones or soul sand.")
                .spotlight("privera:selo_da_cripta",
                        "$(l)A Cripta:$() só à noite, quando o véu está fino. Clique no Selo: "
                                + WorldSitesConfig.CRYPT_WAVES.v()
                                + " ondas de Espectros de Salem se erguem, uma depois da outra. Vença todas em "
                                + WorldSitesConfig.CRYPT_TIME_LIMIT.v()
                                + " s e a Arca Selada da cripta abre.",
                        "$(l)The Crypt:$() only at night, when the veil is thin. Click the Seal: "
                                + WorldSitesConfig.CRYPT_WAVES.v()
                                + " waves of Salem Specters rise, one after another. Defeat them all within "
                                + WorldSitesConfig.CRYPT_TIME_LIMIT.v()
                                + " s and the crypt's Sealed Chest opens.");

        // Fixed text only; the cauldron icon matches the item named in the page text.
        b.entry(c, "cabana_da_alquimista", "Cabana da Alquimista", "Alchemist's Hut", "privera:caldeirao_da_bruxa")
                .text("Uma palafita de cerejeira sobre o pântano, com o $(l)Caldeirão da Bruxa$() na fogueira, a Estante de Ingredientes, o suporte de poções e, embaixo, na sombra das estacas, o jardim de fungos. O baú guarda frascos, verruga, olhos de aranha e pó de blaze.",
                        "A cherry-wood stilt hut over the swamp, with the $(l)Witch's Cauldron$() on the campfire, the Ingredient Shelf, the brewing stand and, below, in the stilts' shade, the mushroom garden. The chest holds flasks, wart, spider eyes and blaze powder.")
                .text("A $(l)Alquimista$() (Poções) vende Frascos Vazios, Essência Alquímica, verruga e poções de cura e compra olhos de aranha e açúcar. As missões dela pedem Frascos de Cura do Caldeirão, verruga ou olhos de aranha.",
                        "The $(l)Alchemist$() (Potions) sells Empty Flasks, Alchemical Essence, wart and healing potions and buys spider eyes and sugar. Her quests ask for Healing Flasks from the Cauldron, wart or spider eyes.");

        // The coven spotlight takes its wave count and time limit from the COVEN_ config values
        // rather than the crypt's, so the two trials can be tuned apart.
        b.entry(c, "circulo_do_coven", "Círculo do Coven", "Coven Circle", "privera:marco_do_coven")
                .text("Oito pedras em pé, uma trilha em anel e seis velas roxas apagadas em volta do $(l)Marco do Coven$(). Ninguém mora ali: é lugar de provação. Na entrada, o baú das oferendas.",
                        "Eight standing stones, a ring-shaped path and six unlit purple candles around the $(l)Coven Marker$(). No one lives there: it is a place of trial. At the entrance, the offerings chest.")
                .spotlight("privera:marco_do_coven",
                        "$(l)O Chamado:$() acenda as seis velas (isqueiro ou fogo). Um coven rival responde: "
                                + WorldSitesConfig.COVEN_WAVES.v() + " ondas de bruxas. Vença todas em "
                                + WorldSitesConfig.COVEN_TIME_LIMIT.v()
                                + " s e a Arca Selada entrega um material puro de uma especialidade.",
                        "$(l)The Calling:$() light the six candles (flint and steel or fire). A rival coven answers: "
                                + WorldSitesConfig.COVEN_WAVES.v() + " waves of witches. Defeat them all within "
                                + WorldSitesConfig.COVEN_TIME_LIMIT.v()
                                + " s and the Sealed Chest gives a pure material of one specialty.");

        // Shared trial rules, built from TRIAL_LEASH_RADIUS (blocks) and TRIAL_RETRY_COOLDOWN
        // (seconds). The entry reuses the category icon, the Sealed Chest. The mentions call names
        // the three trial blocks spotlighted in the sanctuary, cemetery and coven entries.
        b.entry(c, "provacoes", "Provações e a Arca Selada", "Trials and the Sealed Chest", "privera:arca_selada")
                .text("Uma barra no alto da tela mostra a provação a quem está perto. Se todas se afastam mais de "
                        + WorldSitesConfig.TRIAL_LEASH_RADIUS.v()
                        + " blocos, a guarda racha ou o tempo acaba, as criaturas somem e o lugar descansa "
                        + WorldSitesConfig.TRIAL_RETRY_COOLDOWN.v()
                        + " s antes de deixar tentar de novo. Vencida, a provação não volta.",
                        "A bar at the top of the screen shows the trial to whoever is near. If everyone moves more than "
                        + WorldSitesConfig.TRIAL_LEASH_RADIUS.v()
                        + " blocks away, the ward breaks or time runs out, the creatures vanish and the place rests "
                        + WorldSitesConfig.TRIAL_RETRY_COOLDOWN.v()
                        + " s before letting you try again. Once won, the trial does not come back.")
                .spotlight("privera:arca_selada",
                        "Arca Selada: presa por correntes enquanto a provação do lugar não é vencida. Selada, não abre, não quebra e nenhum funil a esvazia. Posta por uma bruxa, é um baú comum.",
                        "Sealed Chest: bound in chains until the place's trial is won. While sealed, it won't open or break, and no hopper empties it. Placed by a witch, it is an ordinary chest.")
                .mentions("privera:pedra_da_vigilia", "privera:selo_da_cripta", "privera:marco_do_coven");
    }

    /**
     * Needs the category already created in build, since the entry is attached to c.
     */
    private static void resident(Book b, Book.Category c) {
        // The entity page shows the resident's flee threshold as a percentage through pct. For
        // example, a RESIDENT_FLEE_HEALTH of 0.25 prints "25%". The quest page embeds
        // QUEST_MASTERY_XP and QUEST_ESSENCE, and the teaching page embeds LESSON_MASTERY_XP, each
        // read once for the Portuguese text and once for the English text.
        b.entry(c, "bruxa_residente", "Bruxa Residente", "Resident Witch", "privera:bruxa_residente_spawn_egg")
                .entity("privera:bruxa_residente",
                        "A moradora de um lugar, na cor do ofício dela. Fica perto de casa e nunca some; atacada, revida com maldições e foge quando a vida cai abaixo de "
                                + pct(WorldSitesConfig.RESIDENT_FLEE_HEALTH.v()) + "%.",
                        "A place's dweller, in her craft's color. She stays near home and never despawns; if attacked, she strikes back with curses and flees once her health drops below "
                                + pct(WorldSitesConfig.RESIDENT_FLEE_HEALTH.v()) + "%.")
                .text("$(li)$(l)Clique:$() troca (ingredientes e materiais do ofício dela; o estoque volta a cada dia)$(li)$(l)Shift + clique:$() conversa, com a lição do dia e a missão$(li)$(l)Clique com a missão pronta:$() entrega",
                        "$(li)$(l)Click:$() trade (her craft's ingredients and materials; stock returns every day)$(li)$(l)Shift + click:$() talk, with the day's lesson and the quest$(li)$(l)Click with the quest ready:$() deliver")
                .text("$(l)Missão:$() uma por vez. Qualquer moradora do mesmo ofício recebe a entrega e paga "
                        + WorldSitesConfig.QUEST_MASTERY_XP.v() + " de XP de Maestria, " + WorldSitesConfig.QUEST_ESSENCE.v()
                        + " de Essência e o loot do ofício. Com uma missão de outro ofício, ela oferece trocar: fale de novo com Shift.",
                        "$(l)Quest:$() one at a time. Any dweller of the same craft takes the delivery and pays "
                                + WorldSitesConfig.QUEST_MASTERY_XP.v() + " Mastery XP, " + WorldSitesConfig.QUEST_ESSENCE.v()
                                + " Essence and her craft's loot. If you carry another craft's quest, she offers to swap: talk again with Shift.")
                .text("$(l)Ensino:$() uma bruxa do mesmo ofício recebe uma lição por dia de jogo ("
                        + WorldSitesConfig.LESSON_MASTERY_XP.v()
                        + " de XP de Maestria e uma dica de ofício). Quem é de outro ofício ouve uma dica sobre o dela, que ajuda a entender as irmãs do coven.",
                        "$(l)Teaching:$() a witch of the same craft gets one lesson per game day ("
                                + WorldSitesConfig.LESSON_MASTERY_XP.v()
                                + " Mastery XP and a craft tip). Anyone of another craft hears a tip about hers, which helps to understand your coven sisters.")
                .mentions("privera:bruxa_residente_spawn_egg");
    }
}
