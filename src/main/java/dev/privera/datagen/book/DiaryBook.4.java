package dev.privera.datagen.book;

import dev.privera.config.PriveraConfig;
import dev.privera.specialty.Rank;

/**
 * The page text for the Diary is built here from literals, config values and Rank thresholds. Each
 * category method registers its entries in a fixed order on the given Book. Every entry is written
 * in Portuguese and English side by side, so an edit to one language usually needs the matching
 * edit to the other.
 */
final class DiaryBook {

    // CATEGORIA: PRIMEIROS PASSOS -----------------------------------------

    private static void firstSteps(Book book) {
        // The id "primeiros_passos" is also the prefix of every next() and nextEn() target below.
        // Renaming the category means changing each "primeiros_passos/passo_N" link as well.
        Book.Category c = book.category("primeiros_passos", "Primeiros Passos", "First Steps",
                "Comece aqui: oito passos, em ordem, do Despertar ao Caminho das Bruxas.",
                "Start here: eight steps, in order, from the Awakening to the Witches' Road.",
                "minecraft:compass");

        // These config values are read once, when this method runs. They are concatenated into the
        // page strings as plain numbers, so the generated book only follows a config change after
        // it is generated again.
        int cap = PriveraConfig.MASTERY_INITIAL_CAP.v();
        // perPath is how much cap one Glory of the Road adds. It is both the "+N" in passo_7 and
        // the divisor in the Road count below.
        int perPath = PriveraConfig.MASTERY_CAP_PER_PATH.v();
        // max is the upper bound quoted in passo_4 and passo_7, and it is also the end point of
        // the Road count below.
        int max = PriveraConfig.MASTERY_MAX.v();
        // Counts how many Roads close the gap from the starting cap to the maximum, rounded up so
        // a partial last step still counts as a Road. Example: cap 40, max 100, perPath 25 gives
        // (60 + 24) / 25 = 3, where plain division would give 2 and leave the text 10 levels
        // short. The inner max(1, ...) keeps a zero or negative perPath from dividing by zero. The
        // outer max(1, ...) keeps the count at one or more even when max is not above cap. With
        // perPath 0 the divisor becomes 1, and the result is max - cap - 1 rather than a count of
        // Roads.
        int paths = Math.max(1, (max - cap + perPath - 1) / Math.max(1, perPath));

        // Each text() call takes the Portuguese string first and the English string second. The
        // Portuguese text uses next() and the English text uses nextEn(), both pointing at the
        // same entry id. Together they chain passo_1 through passo_8, so adding or reordering
        // steps means updating the link at the end of the preceding entry in both languages.
        book.entry(c, "passo_1",
                "1. Você é uma Bruxa", "1. You Are a Witch", "privera:diario_da_bruxa")
                .text("Ao abrir este diário pela primeira vez você escolheu (ou sorteou) a sua "
                        + "$(l)especialidade$(): ela dá a cor da sua magia e um conjunto próprio de habilidades."
                        + "$(br2)No canto da tela ficam três coisas: o ícone da especialidade, a barra de "
                        + "$(l)Essência$() (o combustível de toda magia) e a sua $(l)Maestria$() (o seu nível "
                        + "como bruxa, com o teto ao lado).",
                        "When you first opened this diary you chose (or rolled) your $(l)specialty$(): it sets "
                        + "the color of your magic and your own set of abilities.$(br2)The corner of the screen "
                        + "shows three things: your specialty icon, the $(l)Essence$() bar (the fuel of all "
                        + "magic) and your $(l)Mastery$() (your level as a witch, with its cap next to it).")
                .text("$(l)Perdida?$() Aperte " + key("key.privera.journey") + " para abrir a "
                        + "$(l)Jornada da Bruxa$(): todos os marcos do mod em ordem, do Despertar a Chthon, "
                        + "ligados como um livro de missões. Verde é o que você já fez, dourado é o próximo "
                        + "passo, e clicar num marco abre a página do Diário que ensina.",
                        "$(l)Lost?$() Press " + key("key.privera.journey") + " to open the $(l)Witch's Journey$"
                        + "(): every milestone of the mod in order, from the Awakening to Chthon, linked like a "
                        + "quest book. Green is what you have done, gold is the next step, and clicking a "
                        + "milestone opens the Diary page that teaches it.")
                .text("$(l)Magia atrapalhando?$() Construindo, negociando ou só explorando, aperte "
                        + key("key.privera.toggle_magic") + " : a Rajada do clique direito desliga e o clique "
                        + "volta a ser do item; o resto da magia continua e o HUD avisa. Aperte de novo para "
                        + "ligar. Para desligar tudo (Hex, ativas, Voo), digite /magia desligar."
                        + next("primeiros_passos/passo_2", "2. As Mãos Conjuram"),
                        "$(l)Magic in the way?$() Building, trading or just exploring, press "
                        + key("key.privera.toggle_magic") + " : the right-click Blast turns off and the click "
                        + "belongs to the item again; the rest of your magic keeps working and the HUD shows "
                        + "it. Press again to turn it on. To turn everything off (Hex, actives, Flight), "
                        + "type /magic off."
                        + nextEn("primeiros_passos/passo_2", "2. Your Hands Cast"));

        // The 60% one-hand figure is a literal in both languages. Unlike the numbers elsewhere in
        // this category, it does not come from PriveraConfig.
        book.entry(c, "passo_2",
                "2. As Mãos Conjuram", "2. Your Hands Cast", "minecraft:feather")
                .text("A magia sai das suas mãos:"
                        + "$(li)" + key("key.use") + " com a mão vazia: $(l)Rajada$()"
                        + "$(li)" + key("key.privera.telecinese") + ": toque numa criatura = $(l)Hex$(); "
                        + "segurar = $(l)Telecinese$()"
                        + "$(li)" + key("key.privera.slot_1") + ": $(l)Conjurar$() a magia escolhida "
                        + "(toque lança, segurar mira)"
                        + "$(li)" + key("key.sneak") + " + " + key("key.jump") + " no chão, andando: "
                        + "$(l)Esquiva$()"
                        + "$(li)" + key("key.jump") + " no ar: $(l)Voo$()"
                        + "$(li)" + key("key.privera.wheel") + ": o $(l)Grimório$(), onde você escolhe a magia",
                        "Magic comes from your hands:"
                        + "$(li)" + key("key.use") + " with an empty hand: $(l)Blast$()"
                        + "$(li)" + key("key.privera.telecinese") + ": tap a creature = $(l)Hex$(); hold "
                        + "= $(l)Telekinesis$()"
                        + "$(li)" + key("key.privera.slot_1") + ": $(l)Cast$() the chosen spell (tap casts, "
                        + "hold aims)"
                        + "$(li)" + key("key.sneak") + " + " + key("key.jump") + " on the ground while "
                        + "moving: $(l)Dodge$()"
                        + "$(li)" + key("key.jump") + " in the air: $(l)Flight$()"
                        + "$(li)" + key("key.privera.wheel") + ": the $(l)Grimoire$(), where you pick the spell")
                .text("Duas mãos livres dão força total; com uma ocupada, 60%; com as duas, só o Voo e as "
                        + "passivas. Tocha, lanterna, totem e os gadgets não ocupam a mão. Com um item na mão, "
                        + key("key.privera.force_cast") + " + clique força a Rajada."
                        + "$(br2)$(l)Inventário enchendo a mão?$() Na roda (segure " + key("key.privera.wheel")
                        + "), use o atalho $(l)Mão livre$() num slot vazio da hotbar: ele nunca recebe itens "
                        + "do chão."
                        + "$(br2)$(l)Experimente:$() mire num zumbi, toque " + key("key.privera.telecinese")
                        + " (Hex) e depois solte a Rajada."
                        + next("primeiros_passos/passo_3", "3. Essência"),
                        "Two free hands give full power; with one busy, 60%; with both, only Flight and "
                        + "passives. Torches, lanterns, totems and gadgets don't count. With an item in hand, "
                        + key("key.privera.force_cast") + " + click forces the Blast."
                        + "$(br2)$(l)Inventory filling your hand?$() On the wheel (hold "
                        + key("key.privera.wheel") + "), use the $(l)Free hand$() shortcut on an empty hotbar "
                        + "slot: it never receives items from the ground."
                        + "$(br2)$(l)Try it:$() aim at a zombie, tap " + key("key.privera.telecinese")
                        + " (Hex), then fire the Blast."
                        + nextEn("primeiros_passos/passo_3", "3. Essence"));

        // fillMinutes, dec and secs get true in the Portuguese string and false in the English
        // one. Keep that pairing when editing either side. The regen pause is a tick count from
        // config and is only turned into readable time by secs.
        book.entry(c, "passo_3",
                "3. Essência", "3. Essence", "minecraft:amethyst_shard")
                .text("Toda magia gasta $(l)Essência$(). Você começa com "
                        + PriveraConfig.ESSENCE_BASE_MAX.v()
                        + " e ela volta sozinha a cada segundo (quanto "
                        + "maior o máximo, mais rápido: do zero ao cheio em cerca de "
                        + fillMinutes(PriveraConfig.ESSENCE_BASE_MAX.v(), true) + "), "
                        + dec(PriveraConfig.ESSENCE_NIGHT_MULT.v(), true) + "× à noite e "
                        + dec(PriveraConfig.ESSENCE_FULL_MOON_MULT.v(), true) + "× na lua cheia. "
                        + "Enquanto você gasta, ela para: só volta "
                        + secs(PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v(), true)
                        + " depois do último gasto. Sem Essência, nada sai."
                        + "$(br2)No começo, alterne: magia para abrir a luta, espada quando a barra acabar. "
                        + "Mais tarde, o ritual de $(l)Foco$(), os trajes e a Vela de Foco aumentam o "
                        + "máximo e a regeneração."
                        + next("primeiros_passos/passo_4", "4. Maestria"),
                        "All magic spends $(l)Essence$(). You start with "
                        + PriveraConfig.ESSENCE_BASE_MAX.v()
                        + " and it comes back on its own every second (the bigger the "
                        + "maximum, the faster: from empty to full in about "
                        + fillMinutes(PriveraConfig.ESSENCE_BASE_MAX.v(), false) + "), "
                        + dec(PriveraConfig.ESSENCE_NIGHT_MULT.v(), false) + "× at night and "
                        + dec(PriveraConfig.ESSENCE_FULL_MOON_MULT.v(), false) + "× under a full moon. "
                        + "While you spend, it stops: it only comes back "
                        + secs(PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v(), false)
                        + " after the last spend. Without Essence, nothing comes out."
                        + "$(br2)Early on, alternate: magic to open a fight, sword when the bar runs dry. "
                        + "Later, the $(l)Focus$() ritual, robes and the Focus Candle raise the maximum "
                        + "and the regeneration."
                        + nextEn("primeiros_passos/passo_4", "4. Mastery"));

        // The prose names lv(1) as the width of a tier. It reads correctly only while lv(0)
        // through lv(5) are evenly spaced multiples of it. The six tiers listed in both languages
        // must stay in step with each other.
        book.entry(c, "passo_4",
                "4. Maestria: Ficar Mais Forte", "4. Mastery: Growing Stronger", "minecraft:experience_bottle")
                .text("Cada feitiço dá XP de $(l)Maestria$(); dano, cura e habilidades da especialidade "
                        + "dão mais. A Maestria vai de 0 a " + max + " e muda o kit base em $(l)patamares "
                        + "de " + lv(1) + "$(): a cada patamar, Rajada, Hex, Telecinese e Voo ganham uma "
                        + "forma nova. Entre um e outro, a Rajada bate um pouco mais a cada nível e a sua "
                        + "magia brilha mais forte.",
                        "Every spell grants $(l)Mastery$() XP; damage, healing and specialty abilities grant "
                        + "more. Mastery goes from 0 to " + max + " and changes the base kit in $(l)steps of "
                        + lv(1) + "$(): at each step, Blast, Hex, Telekinesis and Flight gain a new form. "
                        + "In between, the Blast hits a little harder each level and your magic shines "
                        + "brighter.")
                .text("$(li)" + lv(0) + ": Rajada, Hex de 1 efeito, puxar itens, Queda Suave"
                        + "$(li)" + lv(1) + ": Rajada carregada, agarrar mobs pequenos, Planar"
                        + "$(li)" + lv(2) + ": ricochete, Hex de 2 efeitos, Salto Duplo"
                        + "$(li)" + lv(3) + ": Rajada em cone, Hex em área, Levitação"
                        + "$(li)" + lv(4) + ": feixe, Hex de 3 efeitos, voo sustentado"
                        + "$(li)" + lv(5) + ": Rajada que atravessa, Hex de Realidade, voo pleno"
                        + "$(br2)Detalhes em " + link("feiticaria_base/rajada", "Feitiçaria Base") + ".",
                        "$(li)" + lv(0) + ": Blast, 1-effect Hex, pulling items, Soft Fall"
                        + "$(li)" + lv(1) + ": charged Blast, grabbing small mobs, Glide"
                        + "$(li)" + lv(2) + ": ricochet, 2-effect Hex, Double Jump"
                        + "$(li)" + lv(3) + ": cone Blast, area Hex, Levitation"
                        + "$(li)" + lv(4) + ": beam, 3-effect Hex, sustained flight"
                        + "$(li)" + lv(5) + ": piercing Blast, Reality Hex, full flight"
                        + "$(br2)Details in " + link("feiticaria_base/rajada", "Base Witchcraft") + ".")
                .text("Mas há um $(l)teto$(): ele começa em " + cap + ". Chegando nele, o XP para "
                        + "de render até você completar o Caminho das Bruxas (passo 7)."
                        + next("primeiros_passos/passo_5", "5. Sua Especialidade"),
                        "But there is a $(l)cap$(): it starts at " + cap + ". Once you reach it, XP stops "
                        + "counting until you complete the Witches' Road (step 7)."
                        + nextEn("primeiros_passos/passo_5", "5. Your Specialty"));

        // The specialty list and the five rank names are written out in both languages. passo_6
        // and passo_7 also assume exactly five specialties, so changing the set means editing all
        // three entries.
        book.entry(c, "passo_5",
                "5. Sua Especialidade", "5. Your Specialty", "minecraft:nether_star")
                .text("Cada especialidade tem 5 ranks: I Aprendiz, II Praticante, III Adepta, IV Mestra "
                        + "e V Suprema. Cada rank libera habilidades: as $(l)passivas$() estão sempre "
                        + "ligadas, as $(l)ativas$() vão para a roda. Desde o rank I você tem uma ativa "
                        + "no " + key("key.privera.slot_1") + ":"
                        + "$(li)Divinação: Pressentir (acha minérios e biomas)"
                        + "$(li)Poções: Coquetel Instável (nuvem de veneno)"
                        + "$(li)Proteção: Palma (escudo que apara)"
                        + "$(li)Verde: Chicote de Vinhas"
                        + "$(li)Espírito: Drenar",
                        "Each specialty has 5 ranks: I Apprentice, II Practitioner, III Adept, IV Master and "
                        + "V Supreme. Each rank unlocks abilities: $(l)passives$() are always on, $(l)actives$"
                        + "() go to the wheel. From rank I you have an active on " + key("key.privera.slot_1")
                        + ":"
                        + "$(li)Divination: Sense (finds ores and biomes)"
                        + "$(li)Potions: Unstable Cocktail (a poison cloud)"
                        + "$(li)Protection: Palm (a parrying shield)"
                        + "$(li)Green: Vine Whip"
                        + "$(li)Spirit: Drain")
                .text("A seção " + link("especialidades/equilibrio", "As Cinco Especialidades")
                        + " explica o papel de cada uma e lista as habilidades em ordem de rank."
                        + next("primeiros_passos/passo_6", "6. O Primeiro Rank"),
                        "The " + link("especialidades/equilibrio", "Five Specialties")
                        + " section explains each one's role and lists the abilities in rank order."
                        + nextEn("primeiros_passos/passo_6", "6. Your First Rank"));

        // The Mastery thresholds come from the Rank constants and the material count from config,
        // so those numbers follow code changes. The five material names are literals and do not.
        // The next() link sits in the second text() here, and the third page about Crafts follows
        // it.
        book.entry(c, "passo_6",
                "6. O Altar e o Primeiro Rank", "6. The Altar and Your First Rank", "privera:nucleo_do_altar")
                .text("Subir de rank é um ritual. Monte o " + link("altar/altar", "Altar")
                        + " (3×3: núcleo no centro, velas nos cantos, sal nas laterais), tenha Maestria "
                        + Rank.PRATICANTE.minMastery() + " e junte $(l)"
                        + PriveraConfig.RANK_PRATICANTE_RAW.v()
                        + " do material bruto$() da sua especialidade:"
                        + "$(li)Divinação: ametista"
                        + "$(li)Poções: verruga do Nether"
                        + "$(li)Proteção: quartzo"
                        + "$(li)Verde: muda"
                        + "$(li)Espírito: areia das almas",
                        "Ranking up is a ritual. Build the " + link("altar/altar", "Altar")
                        + " (3×3: core in the center, candles on the corners, salt on the sides), reach "
                        + "Mastery " + Rank.PRATICANTE.minMastery() + " and gather $(l)"
                        + PriveraConfig.RANK_PRATICANTE_RAW.v()
                        + " of your specialty's raw material$():"
                        + "$(li)Divination: amethyst shard"
                        + "$(li)Potions: nether wart"
                        + "$(li)Protection: quartz"
                        + "$(li)Green: sapling"
                        + "$(li)Spirit: soul sand")
                .text("Ponha o material no núcleo (um clique por item) e ative com a mão vazia. Depois "
                        + "vêm Adepta (Maestria " + Rank.ADEPTA.minMastery() + ", material refinado), "
                        + "Mestra (" + Rank.MESTRA.minMastery() + ") e Suprema (" + Rank.SUPREMA.minMastery()
                        + "); a receita de cada um está no fim da seção da sua especialidade."
                        + next("primeiros_passos/passo_7", "7. O Teto e o Caminho"),
                        "Place the material on the core (one click per item) and activate it with an empty "
                        + "hand. Then come Adept (Mastery " + Rank.ADEPTA.minMastery() + ", refined "
                        + "material), Master (" + Rank.MESTRA.minMastery() + ") and Supreme ("
                        + Rank.SUPREMA.minMastery() + "); each recipe is in your specialty's section."
                        + nextEn("primeiros_passos/passo_7", "7. The Cap and the Road"))
                .text("$(l)Sem minerar:$() faltou algum material? Os " + link("oficios/oficios", "Ofícios")
                        + " fazem no Altar, com Essência, o que o Minecraft só dá cavando ou caçando: a "
                        + "verruga, o quartzo e a areia das almas do rank II, os refinados, os puros, "
                        + "pérolas, diamantes e crânios. Qualquer bruxa faz qualquer ofício sozinha; a "
                        + "especialidade de afinidade rende o dobro.",
                        "$(l)No mining:$() missing a material? The " + link("oficios/oficios", "Crafts")
                        + " make at the Altar, with Essence, what Minecraft only gives through digging or "
                        + "hunting: the rank II wart, quartz and soul sand, refined and pure materials, "
                        + "pearls, diamonds and skulls. Any witch can do any craft alone; the affinity "
                        + "specialty yields double.");

        // Reuses cap, perPath, paths and max computed at the top of the method, so this page and
        // passo_4 always quote the same cap and maximum. The "5 especialidades", the 5 trials and
        // the effigy recipe are literals and are not read from config.
        book.entry(c, "passo_7",
                "7. O Teto e o Caminho", "7. The Cap and the Road", "privera:gloria_do_caminho")
                .text("Na Maestria " + cap + " o XP para. Para quebrar o teto, cante a "
                        + link("caminho/balada", "Balada") + " no Altar com as 5 especialidades "
                        + "presentes: ela leva o círculo ao $(l)Caminho das Bruxas$(), 5 provações e um "
                        + "guardião onde morrer é o fim da run. Cada participante que chega ao fim "
                        + "ganha uma $(l)Glória do Caminho$(): +" + perPath + " de teto. São "
                        + paths + " Caminhos até a Maestria " + max + ".",
                        "At Mastery " + cap + " XP stops. To break the cap, sing the "
                        + link("caminho/balada", "Ballad") + " at the Altar with all 5 specialties "
                        + "present: it takes the circle to the $(l)Witches' Road$(), 5 trials and a "
                        + "guardian where dying ends the run. Every participant who reaches the end "
                        + "earns a $(l)Glory of the Road$(): +" + perPath + " cap. It takes "
                        + paths + " Roads to reach Mastery " + max + ".")
                .text("Sozinha? $(l)Efígies$() (feno + 4 refinados) representam as especialidades que "
                        + "faltam, deixando a provação delas mais difícil."
                        + next("primeiros_passos/passo_8", "8. O Que Vem Depois"),
                        "Alone? $(l)Effigies$() (hay + 4 refined) stand in for the missing specialties, "
                        + "making their trials harder."
                        + nextEn("primeiros_passos/passo_8", "8. What Comes Next"));

        // This is the last entry in the chain, so neither of its texts ends with a next() or
        // nextEn() link. A step added after it must give this entry a link to the new id in both
        // languages.
        book.entry(c, "passo_8",
                "8. O Que Vem Depois", "8. What Comes Next", "privera:livro_dos_vishanti")
                .text("$(l)Cedo$() (ranks I e II): " + link("caldeirao/caldeirao", "Caldeirão")
                        + " para poções, " + link("trajes/tecidos", "Trajes") + " para mais Essência, "
                        + "a " + link("gadgets/vassoura", "Vassoura") + " para voar antes da Maestria "
                        + lv(4) + " e o Grimório do Coven."
                        + "$(br2)$(l)Meio$() (III e IV): Bordado, Foco e Fluxo no Altar, "
                        + "amuletos, encantamentos do coven e o Livro de Cagliostro.",
                        "$(l)Early$() (ranks I and II): the " + link("caldeirao/caldeirao", "Cauldron")
                        + " for potions, " + link("trajes/tecidos", "Robes") + " for more Essence, "
                        + "the " + link("gadgets/vassoura", "Broom") + " to fly before Mastery " + lv(4)
                        + " and the Coven Grimoire."
                        + "$(br2)$(l)Middle$() (III and IV): Embroidery, Focus and Flow at the Altar, "
                        + "amulets, coven enchantments and the Book of Cagliostro.")
                .text("$(l)Fim$() (V): o Livro dos Vishanti, o "
                        + link("wundagore/monte", "Monte Wundagore") + ", Chthon e o Darkhold."
                        + "$(br2)Jogando com amigas? Formem um " + link("coven/coven", "Coven")
                        + ": Essência compartilhada, auras e ritos que só saem juntas.",
                        "$(l)Late$() (V): the Book of the Vishanti, " + link("wundagore/monte", "Mount Wundagore")
                        + ", Chthon and the Darkhold."
                        + "$(br2)Playing with friends? Form a " + link("coven/coven", "Coven")
                        + ": shared Essence, auras and rites that only happen together.");
    }
}
