package dev.privera.datagen.book;

import dev.privera.config.PriveraConfig;
import dev.privera.specialty.Rank;

/**
 * This class holds the book pages for the Rules of Magic category. It is final and
 * package-private, so only code in this package can reach it.
 */
final class DiaryBook {

    /**
     * This method adds the "fundamentos" category and its entries to b. Every text, spotlight and
     * category call takes the Portuguese string before the English one, and the two strings must
     * carry the same content. That includes the $(...) markers: $(l) opens bold text and $()
     * closes it, $(br2) breaks a paragraph, and $(li) starts a list item.
     */
    private static void fundamentals(Book b) {
        // The category id "fundamentos" also serves as the prefix of link targets such as
        // "fundamentos/ranks". The arguments are the id, the Portuguese and English names, the
        // Portuguese and English descriptions, and finally an item id.
        var c = b.category("fundamentos",
                "Regras da Magia", "Rules of Magic", "Consulta: Essência, Maestria, ranks, controles e as regras da magia.", "Reference: Essence, Mastery, ranks, controls and the rules of magic.", "privera:diario_da_bruxa");
        // These three values are read once into locals because the Mastery entry uses them in both
        // languages. max appears three times there: in the level range, as the cap limit, and in
        // the cost line.
        int cap = PriveraConfig.MASTERY_INITIAL_CAP.v();
        int perPath = PriveraConfig.MASTERY_CAP_PER_PATH.v();
        int max = PriveraConfig.MASTERY_MAX.v();
        // The icon, the spotlight item and both crafting arguments all use the diary's id
        // "privera:diario_da_bruxa", as does the category icon. Renaming the item means changing
        // all of these strings together. Only this entry calls priority(). The
        // book-and-amethyst-shard recipe in the text is written by hand, so it has to be kept in
        // step with the actual recipe.
        b.entry(c, "despertar", "O Despertar", "The Awakening", "privera:diario_da_bruxa").priority()
                .spotlight("privera:diario_da_bruxa",
                        "Na primeira entrada no mundo você recebe este diário. Ao abri-lo pela primeira vez, "
                                + "a tela de $(l)Despertar$() pergunta qual é a sua especialidade: compare as "
                                + "cinco (papel, perfil, Rajada, fraqueza) e escolha, ou sorteie.",
                        "You get this diary the first time you join the world. The first time you open it, "
                                + "the $(l)Awakening$() screen asks for your specialty: compare the five "
                                + "(role, profile, Blast, weakness) and pick one, or roll.")
                .text("A especialidade define a cor da sua magia, as habilidades e o visual "
                                + "do traje. Trocar depois exige o ritual de $(l)Renascimento$(), que zera o "
                                + "rank mas mantém a Maestria."
                                + "$(br2)Esc fecha a escolha sem decidir: o diário a abre de novo. "
                                + "Perdeu o diário? Faça outro com um livro e um fragmento de ametista.",
                        "Your specialty sets your magic color, abilities and robe look. "
                                + "Changing later needs the $(l)Rebirth$() ritual, which resets your rank "
                                + "but keeps Mastery."
                                + "$(br2)Esc closes the choice without deciding: the diary opens it again. "
                                + "Lost the diary? Craft another from a book and an amethyst shard.")
                .crafting("privera:diario_da_bruxa", "privera:diario_da_bruxa");
        // Every config value on this page is read when this method runs and joined into the text.
        // The book therefore keeps the numbers it was built with, and a config change reaches the
        // page only when this runs again. The regeneration fraction is printed as a raw double
        // times 100, so Java's default formatting shows 0.01 as "1.0" and 0.005 as "0.5". The
        // respawn fraction goes through Math.round and prints as a whole number: 0.25 * 100.0 =
        // 25.0, rounded to 25. Each helper gets true inside the Portuguese string and false inside
        // the English one. fillMinutes is called with both the base and the hard maximum, so the
        // page gives a fill time for each end of the range. ESSENCE_REGEN_PAUSE_TICKS is passed to
        // secs as it comes from the config. The Spirit witch's half regeneration is literal text
        // and follows no config value.
        b.entry(c, "essencia", "Essência", "Essence", "minecraft:amethyst_shard")
                .text("A $(l)Essência$() é o único recurso da feitiçaria. Começa com " + PriveraConfig.ESSENCE_BASE_MAX.v()
                                + " de máximo e pode chegar a " + PriveraConfig.ESSENCE_HARD_MAX.v()
                                + " (Foco, trajes, Abundância Roubada e o Coração de Chthon)."
                                + "$(br2)Regenera a cada segundo " + PriveraConfig.ESSENCE_REGEN_FLAT.v() + " "
                                + "mais " + PriveraConfig.ESSENCE_REGEN_MAX_FRACTION.v() * 100.0 + "% do máximo "
                                + "(com " + PriveraConfig.ESSENCE_BASE_MAX.v() + ", enche em ~"
                                + fillMinutes(PriveraConfig.ESSENCE_BASE_MAX.v(), true) + "; com "
                                + PriveraConfig.ESSENCE_HARD_MAX.v() + ", em ~"
                                + fillMinutes(PriveraConfig.ESSENCE_HARD_MAX.v(), true) + "); "
                                + dec(PriveraConfig.ESSENCE_NIGHT_MULT.v(), true) + "× à noite e "
                                + dec(PriveraConfig.ESSENCE_FULL_MOON_MULT.v(), true) + "× em lua cheia. "
                                + "Todo gasto (feitiço, canal, Vassoura, ritual) para a regeneração até "
                                + secs(PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v(), true) + " depois do último. "
                                + "A Vela de Foco, o ritual de Fluxo, os trajes e a poção Maré de Essência aceleram "
                                + "a regeneração. A bruxa Espírito regenera só metade: ela vive de drenar."
                                + "$(br2)Ao renascer depois de morrer, a Essência volta a pelo menos "
                                + Math.round(PriveraConfig.ESSENCE_RESPAWN_FRACTION.v() * 100.0) + "% do máximo.",
                        "$(l)Essence$() is witchcraft's only resource. It starts at " + PriveraConfig.ESSENCE_BASE_MAX.v()
                                + " maximum and can reach " + PriveraConfig.ESSENCE_HARD_MAX.v()
                                + " (Focus, robes, Stolen Abundance and the Heart of Chthon)."
                                + "$(br2)Every second it regenerates " + PriveraConfig.ESSENCE_REGEN_FLAT.v()
                                + " plus " + PriveraConfig.ESSENCE_REGEN_MAX_FRACTION.v() * 100.0
                                + "% of the maximum (at " + PriveraConfig.ESSENCE_BASE_MAX.v()
                                + " it fills in ~" + fillMinutes(PriveraConfig.ESSENCE_BASE_MAX.v(), false)
                                + "; at " + PriveraConfig.ESSENCE_HARD_MAX.v() + ", in ~"
                                + fillMinutes(PriveraConfig.ESSENCE_HARD_MAX.v(), false) + "); "
                                + dec(PriveraConfig.ESSENCE_NIGHT_MULT.v(), false) + "× at night and "
                                + dec(PriveraConfig.ESSENCE_FULL_MOON_MULT.v(), false) + "× under a full moon. "
                                + "Every spend (spell, channel, Broom, ritual) stops regeneration until "
                                + secs(PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v(), false) + " after the last "
                                + "one. The Focus Candle, the Flow ritual, robes and the Essence Tide potion "
                                + "speed it up. The Spirit witch regenerates only half: she lives off draining."
                                + "$(br2)When you respawn after dying, Essence comes back to at least "
                                + Math.round(PriveraConfig.ESSENCE_RESPAWN_FRACTION.v() * 100.0) + "% of the maximum.");
        // lv is called with every tier index from 0 to 5, six tiers in all, written out by hand
        // with "e" or "and" before the last one. Adding or removing a tier means editing both
        // lists. The XP sentence only states a formula built from two config values. With a base
        // of 100 and a step of 50, level 4 would read as needing 100 + 50 × 4 = 300. The cap page
        // works the same way: starting at 30 with +10 per Road and a maximum of 100, two completed
        // Roads give a cap of 50. MASTERY_COST_REDUCTION is multiplied by 100 and rounded, so 0.4
        // is shown as 40%. The first argument of link is a category id and an entry id joined by a
        // slash. "fundamentos/ranks" matches this category and the "ranks" entry below, so
        // renaming either id means updating the link strings.
        b.entry(c, "maestria", "Maestria", "Mastery", "minecraft:experience_bottle")
                .text("A $(l)Maestria$() vai de 0 a " + max + " e evolui o kit base em $(l)patamares$(): "
                                + lv(0) + ", " + lv(1) + ", " + lv(2) + ", " + lv(3) + ", " + lv(4) + " e "
                                + lv(5) + ". Todo feitiço dá XP; dano causado, curas e habilidades da "
                                + "especialidade dão bônus. O XP para o próximo nível é "
                                + PriveraConfig.MASTERY_XP_LEVEL_BASE.v() + " + "
                                + PriveraConfig.MASTERY_XP_LEVEL_STEP.v() + " × nível."
                                + "$(br2)Dentro de um patamar nada some: a Rajada ganha dano a cada nível "
                                + "(sem chegar ao do próximo patamar) e o brilho e a luz da magia crescem.",
                        "$(l)Mastery$() goes from 0 to " + max + " and evolves the base kit in $(l)steps$(): "
                                + lv(0) + ", " + lv(1) + ", " + lv(2) + ", " + lv(3) + ", " + lv(4) + " and "
                                + lv(5) + ". Every spell grants XP; damage dealt, healing and specialty "
                                + "abilities give bonuses. XP to the next level is "
                                + PriveraConfig.MASTERY_XP_LEVEL_BASE.v() + " + "
                                + PriveraConfig.MASTERY_XP_LEVEL_STEP.v() + " × level."
                                + "$(br2)Within a step nothing is wasted: the Blast gains damage every level "
                                + "(never reaching the next step's) and the glow and light of your magic grow.")
                .text("O nível tem um $(l)teto$(): começa em " + cap + " e sobe +" + perPath + " a cada Caminho "
                                + "das Bruxas completado, até " + max + ". Usar magia leva você ao teto; o "
                                + "Caminho quebra o teto."
                                + "$(br2)A Maestria também libera os ranks e os feitiços de grimório: veja "
                                + link("fundamentos/ranks", "Ranks") + " e "
                                + link("grimorios/estudo", "Estudo") + ".",
                        "The level has a $(l)cap$(): it starts at " + cap + " and rises +" + perPath
                                + " for every Witches' Road completed, up to " + max + ". Using magic "
                                + "takes you to the cap; the Road breaks it."
                                + "$(br2)Mastery also unlocks ranks and grimoire spells: see "
                                + link("fundamentos/ranks", "Ranks") + " and "
                                + link("grimorios/estudo", "Study") + ".")
                .text("$(l)Magia mais barata$(): cada nível de Maestria reduz o custo de Essência de todo "
                                + "feitiço (ativas, kit base e o que gasta por segundo), até "
                                + Math.round(PriveraConfig.MASTERY_COST_REDUCTION.v() * 100.0) + "% a menos na "
                                + "Maestria " + max + ". Rituais e o Caldeirão cobram o valor cheio; a "
                                + link("gadgets/vassoura", "Vassoura") + " tem a própria curva.",
                        "$(l)Cheaper magic$(): every Mastery level lowers the Essence cost of every spell "
                                + "(actives, the base kit and anything paid per second), down to "
                                + Math.round(PriveraConfig.MASTERY_COST_REDUCTION.v() * 100.0) + "% less "
                                + "at Mastery " + max + ". Rituals and the Cauldron charge the full price; "
                                + "the " + link("gadgets/vassoura", "Broom") + " has its own curve.");
        // The rank count, the five rank names and their Roman numerals are literal text. Only the
        // Mastery thresholds, from Rank, and the material amounts, from PriveraConfig, come from
        // code. The list starts at rank II, and Mestra is the only rank that shows two amounts,
        // refined plus pure. Reordering or renaming the Rank constants means checking these lines
        // in both languages.
        b.entry(c, "ranks", "Ranks", "Ranks", "privera:cristal_vidente")
                .text("Cada especialidade tem 5 ranks: I Aprendiz, II Praticante, III Adepta, IV Mestra "
                                + "e V Suprema. Subir é um ritual no Altar com o material de afinidade "
                                + "e exige Maestria mínima."
                                + "$(li)II Praticante: Maestria " + Rank.PRATICANTE.minMastery() + ", "
                                + PriveraConfig.RANK_PRATICANTE_RAW.v() + " bruto"
                                + "$(li)III Adepta: Maestria " + Rank.ADEPTA.minMastery() + ", "
                                + PriveraConfig.RANK_ADEPTA_REFINED.v() + " refinado"
                                + "$(li)IV Mestra: Maestria " + Rank.MESTRA.minMastery() + ", "
                                + PriveraConfig.RANK_MESTRA_REFINED.v() + " refinado + "
                                + PriveraConfig.RANK_MESTRA_PURE.v() + " puro"
                                + "$(li)V Suprema: Maestria " + Rank.SUPREMA.minMastery() + ", "
                                + PriveraConfig.RANK_SUPREMA_PURE.v() + " puro",
                        "Each specialty has 5 ranks: I Apprentice, II Practitioner, III Adept, IV Master "
                                + "and V Supreme. Ranking up is an Altar ritual with affinity material and "
                                + "needs minimum Mastery."
                                + "$(li)II Practitioner: Mastery " + Rank.PRATICANTE.minMastery() + ", "
                                + PriveraConfig.RANK_PRATICANTE_RAW.v() + " raw"
                                + "$(li)III Adept: Mastery " + Rank.ADEPTA.minMastery() + ", "
                                + PriveraConfig.RANK_ADEPTA_REFINED.v() + " refined"
                                + "$(li)IV Master: Mastery " + Rank.MESTRA.minMastery() + ", "
                                + PriveraConfig.RANK_MESTRA_REFINED.v() + " refined + "
                                + PriveraConfig.RANK_MESTRA_PURE.v() + " pure"
                                + "$(li)V Supreme: Mastery " + Rank.SUPREMA.minMastery() + ", "
                                + PriveraConfig.RANK_SUPREMA_PURE.v() + " pure")
                .text("Cada rank libera habilidades novas e melhora algumas antigas (o Coquetel Instável, "
                                + "por exemplo, cresce a cada rank). As passivas estão sempre ativas; "
                                + "as ativas você escolhe no Grimório (V) e conjura com o R.",
                        "Each rank unlocks new abilities and improves some old ones (the Unstable "
                                + "Cocktail, for instance, grows every rank). Passives are always on; "
                                + "you pick actives in the Grimoire (V) and cast them with R.");
        // Unlike the Essence entry, every number on these pages is literal text: 60% for one free
        // hand, 15 Essence and 4 s for Dodge, half a second of global cooldown, and the 15 s
        // window and 3 s immunity for repeated control. None of them is read from PriveraConfig,
        // so a gameplay change to any of them has to be copied here by hand, in both strings. key
        // takes key mapping ids. "key.use", "key.jump" and "key.sneak" are Minecraft's own; the
        // "key.privera." ones belong to this mod and must stay equal to the ids those mappings
        // are registered with.
        b.entry(c, "controles", "Controles", "Controls", "minecraft:feather")
                .text("As duas mãos conjuram: duas livres = força total, uma = 60%, nenhuma = sem "
                                + "magia (tocha, totem e gadgets não ocupam)."
                                + "$(li)" + key("key.use") + ": $(l)Rajada$() (segurar carrega; "
                                + "Shift + segurar, feixe)"
                                + "$(li)" + key("key.privera.telecinese") + ": $(l)Hex e Telecinese$(): "
                                + "toque numa criatura = Hex; toque no vazio ou com Shift = puxa itens "
                                + "e XP; segurar = Telecinese"
                                + "$(li)" + key("key.jump") + " no ar: $(l)Voo$()"
                                + "$(li)" + key("key.privera.slot_1") + ": $(l)Conjurar$() a magia "
                                + "escolhida (toque lança na mira; segurar mostra a prévia; com Shift no "
                                + "aperto, a versão alternativa)"
                                + "$(li)" + key("key.sneak") + " + " + key("key.jump") + " no chão "
                                + "andando: $(l)Esquiva$()"
                                + "$(li)" + key("key.privera.wheel") + ": segurar = Grimório (solte sobre a "
                                + "magia para escolher); toque = o Grimório fica aberto"
                                + "$(li)" + key("key.privera.toggle_magic") + ": liga e desliga a Rajada do "
                                + "clique direito",
                        "Both hands cast: two free = full power, one = 60%, none = no spells "
                                + "(torches, totems and gadgets don't count)."
                                + "$(li)" + key("key.use") + ": $(l)Blast$() (hold to charge; "
                                + "Shift + hold, beam)"
                                + "$(li)" + key("key.privera.telecinese") + ": $(l)Hex & Telekinesis$(): "
                                + "tap a creature = Hex; tap the air or with Shift = pull items and XP; "
                                + "hold = Telekinesis"
                                + "$(li)" + key("key.jump") + " in the air: $(l)Flight$()"
                                + "$(li)" + key("key.privera.slot_1") + ": $(l)Cast$() the chosen spell "
                                + "(tap casts at the crosshair; hold shows the preview; Shift on the press "
                                + "= alternate version)"
                                + "$(li)" + key("key.sneak") + " + " + key("key.jump") + " on the ground "
                                + "while moving: $(l)Dodge$()"
                                + "$(li)" + key("key.privera.wheel") + ": hold = Grimoire (release over a "
                                + "spell to pick it); tap = the Grimoire stays open"
                                + "$(li)" + key("key.privera.toggle_magic") + ": toggle the right-click Blast")
                .text("$(l)Combate$()"
                                + "$(li)$(l)Esquiva$(): avanço curto para onde você anda, alguns instantes "
                                + "sem levar dano (golpes, flechas, magia) e corta o que te prende: "
                                + "Grilhão, raízes, o fio de outra bruxa. Custa 15 de Essência, recarga "
                                + "de 4 s. Não sai com bloco na mão (para quem constrói na beirada)."
                                + "$(li)Entre duas ativas há meio segundo de $(l)recarga global$(); "
                                + "a Rajada, o Hex e a Telecinese ficam fora dela."
                                + "$(li)Em jogadoras, o mesmo controle (paralisia, raízes, silêncio, "
                                + "Grilhão) repetido em 15 s dura metade, depois um quarto, e então "
                                + "ela fica 3 s imune.",
                        "$(l)Combat$()"
                                + "$(li)$(l)Dodge$(): a short dash where you're moving, a few moments "
                                + "without taking damage (hits, arrows, magic), and it breaks whatever "
                                + "holds you: Shackle, roots, another witch's tether. Costs 15 Essence, "
                                + "4 s cooldown. It doesn't trigger with a block in hand (for builders "
                                + "at the edge)."
                                + "$(li)Two actives are half a second apart (a $(l)global cooldown$()); "
                                + "Blast, Hex and Telekinesis are outside it."
                                + "$(li)On players, the same control (paralysis, roots, silence, Shackle) "
                                + "repeated within 15 s lasts half, then a quarter, and then she is "
                                + "immune for 3 s.")
                .text("$(l)O Grimório$() (segure " + key("key.privera.wheel") + ") abre por cima do jogo: você "
                                + "continua andando e fugindo. Aponte a magia com o mouse (ou gire a rodinha) e "
                                + "solte " + key("key.privera.wheel") + ": ela vai para o "
                                + key("key.privera.slot_1") + ". O clique esquerdo escolhe e fecha; o direito "
                                + "fecha sem mudar nada; apertar " + key("key.privera.slot_1") + " com o "
                                + "Grimório aberto escolhe a apontada e já a conjura."
                                + "$(br2)Ao lado aparece o que a magia apontada faz, como se usa, o custo e a "
                                + "recarga; à esquerda ficam as $(l)passivas$() (aponte para ler). Um toque "
                                + "rápido em " + key("key.privera.wheel") + " deixa o Grimório aberto até você "
                                + "escolher (clique, ou a mesma tecla de novo)."
                                + "$(br2)Embaixo ficam os atalhos sem tecla: capuz, mão livre, Rajada, Jornada "
                                + "e a Mochila."
                                + "$(br2)$(l)Mira assistida:$() feitiços de um alvo pegam a criatura mais perto "
                                + "do centro da mira, mesmo sem acertar em cheio.",
                        "$(l)The Grimoire$() (hold " + key("key.privera.wheel") + ") opens over the game: "
                                + "you keep walking and dodging. Point at a spell with the mouse "
                                + "(or scroll) and release " + key("key.privera.wheel") + ": it goes on "
                                + key("key.privera.slot_1") + ". Left click picks and closes; right click "
                                + "closes without changes; pressing " + key("key.privera.slot_1") + " with the "
                                + "Grimoire open picks the highlighted spell and casts it at once."
                                + "$(br2)Beside it you see what the highlighted spell does, how to use it, "
                                + "its cost and cooldown; on the left are your $(l)passives$() (point to read). "
                                + "A quick tap on " + key("key.privera.wheel") + " leaves the Grimoire open "
                                + "until you pick (click, or the same key again)."
                                + "$(br2)Below are the keyless shortcuts: hood, free hand, Blast, Journey "
                                + "and the Backpack."
                                + "$(br2)$(l)Aim assist:$() single-target spells take the creature nearest "
                                + "the crosshair, even without a perfect hit.")
                .text("Todas as teclas ficam em Controles, na categoria Witches' Road. Se uma bater com "
                                + "outro mod, o jogo avisa no chat ao entrar."
                                + "$(br2)Com item na mão, o clique direito é do item (comer, colocar bloco); "
                                + "a Rajada sai com " + key("key.privera.force_cast") + " + clique. "
                                + "Palma e Drenar agem enquanto você segura " + key("key.privera.slot_1") + ". "
                                + "O Pressentir abre uma segunda roda para escolher o alvo."
                                + "$(br2)$(l)Silenciada$(), só o Voo funciona.",
                        "Every key is under Controls, in the Witches' Road category. If one clashes "
                                + "with another mod, the game warns you in chat when you join."
                                + "$(br2)With an item in hand, right click belongs to the item (eat, place "
                                + "a block); the Blast fires with " + key("key.privera.force_cast") + " + "
                                + "click. Palm and Drain act while you hold " + key("key.privera.slot_1") + ". "
                                + "Sense opens a second wheel to pick a target."
                                + "$(br2)While $(l)Silenced$(), only Flight works.");
        // The player command words are translated between the two strings: /magia desligar against
        // /magic off, and /magia ligar against /magic on. Here they are only text, so a change to
        // the registered command names has to be copied into both strings.
        b.entry(c, "ligar_desligar", "Ligar e Desligar a Magia", "Turning Magic On and Off", "minecraft:lever")
                .text("Aperte " + key("key.privera.toggle_magic") + " (ou o atalho da roda) para "
                                + "desligar só a $(l)Rajada do clique direito$(): o clique volta a ser do "
                                + "item, e o Hex, as ativas, a Esquiva e o Voo continuam. "
                                + key("key.privera.force_cast") + " + clique ainda solta a Rajada. "
                                + "O HUD mostra \"Rajada desligada\"."
                                + "$(br2)Para desligar tudo, use $(l)/magia desligar$() (e $(l)/magia ligar$(); "
                                + "servem para qualquer jogador). Desligada:"
                                + "$(li)o clique direito, o pulo e as teclas voltam a ser só do Minecraft"
                                + "$(li)nada de Rajada, Hex, Telecinese, ativas ou Voo"
                                + "$(li)passivas, Essência, rituais e o Caldeirão continuam"
                                + "$(br2)Com tudo desligado, " + key("key.privera.toggle_magic")
                                + " liga de novo. Os dois estados ficam salvos.",
                        "Press " + key("key.privera.toggle_magic") + " (or the wheel shortcut) to turn off "
                                + "only the $(l)right-click Blast$(): the click belongs to the item again, "
                                + "and Hex, actives, Dodge and Flight keep working. "
                                + key("key.privera.force_cast") + " + click still fires the Blast. "
                                + "The HUD shows \"Blast off\"."
                                + "$(br2)To turn everything off, use $(l)/magic off$() (and $(l)/magic on$(); "
                                + "available to every player). While off:"
                                + "$(li)right click, jump and keys belong to Minecraft only"
                                + "$(li)no Blast, Hex, Telekinesis, actives or Flight"
                                + "$(li)passives, Essence, rituals and the Cauldron keep working"
                                + "$(br2)With everything off, " + key("key.privera.toggle_magic") + " turns "
                                + "it back on. Both states are saved.");
        // This page repeats the literal 60% from the Controls entry, so the two entries must
        // change together. The [1-9] slot range is also plain text.
        b.entry(c, "mao_livre", "Mão Livre", "Free Hand", "minecraft:tripwire_hook")
                .text("A magia sai das mãos, e um item que você apanhou do chão sem querer ocupa a mão "
                                + "e corta a força para 60%. A $(l)mão livre$() resolve: um slot da "
                                + "hotbar travado que $(l)nunca$() recebe itens apanhados. Eles vão "
                                + "para o próximo slot vazio, ou ficam no chão se não houver outro."
                                + "$(br2)O slot travado tem uma moldura e um cadeado na cor da sua magia.",
                        "Magic comes from your hands, and an item picked up by accident takes a hand "
                                + "and cuts your power to 60%. The $(l)free hand$() fixes that: a locked "
                                + "hotbar slot that $(l)never$() receives picked-up items. They go to the "
                                + "next empty slot, or stay on the ground if there is none."
                                + "$(br2)The locked slot has a frame and a padlock in your magic's color.")
                .text("Atalho $(l)Mão livre$() da roda (ou a tecla " + key("key.privera.lock_hand")
                                + ", se você puser uma em Controles):"
                                + "$(li)sem trava: trava o slot em que você está"
                                + "$(li)no slot travado: destrava"
                                + "$(li)em outro slot: volta para a mão livre (bom para trocar da espada "
                                + "para a magia)"
                                + "$(li)com Shift: muda a trava para o slot atual"
                                + "$(br2)Também: $(l)/magia travar [1-9]$() e $(l)/magia destravar$(). "
                                + "Você ainda pode pôr um item ali de propósito.",
                        "The wheel's $(l)Free hand$() shortcut (or the " + key("key.privera.lock_hand")
                                + " key, if you bind one in Controls):"
                                + "$(li)no lock: locks the slot you are on"
                                + "$(li)on the locked slot: unlocks"
                                + "$(li)on another slot: jumps back to the free hand (handy to swap from "
                                + "sword to magic)"
                                + "$(li)with Shift: moves the lock to the current slot"
                                + "$(br2)Also: $(l)/magic lock [1-9]$() and $(l)/magic unlock$(). "
                                + "You can still put an item there on purpose.");
        // The keys of privera-client.toml are named here as literal text. Renaming a client
        // config key needs the same rename in both strings.
        b.entry(c, "magia_visivel", "Magia Visível", "Visible Magic", "minecraft:glowstone_dust")
                .text("Ao conjurar, suas mãos acendem na cor da especialidade e apagam depois de alguns "
                                + "segundos sem magia. O Hex acende os olhos; a Telecinese e o Voo "
                                + "acendem olhos e mãos. A luz da magia ilumina o ambiente em volta, e a "
                                + "Rajada em voo ilumina o caminho."
                                + "$(br2)Quanto maior a $(l)Maestria$(), mais forte é o brilho: mãos mais "
                                + "acesas, faíscas maiores, Rajadas maiores e mais luz no ambiente.",
                        "When you cast, your hands light up in your specialty's color and go out after "
                                + "a few seconds without magic. Hex lights your eyes; Telekinesis and "
                                + "Flight light eyes and hands. The magic's light brightens your "
                                + "surroundings, and a flying Blast lights its path."
                                + "$(br2)The higher your $(l)Mastery$(), the stronger the glow: brighter "
                                + "hands, bigger sparks, bigger Blasts and more light around you.")
                .text("No arquivo $(l)privera-client.toml$() você ajusta:"
                                + "$(li)screen_effects: brilho e zoom da carga (0 desliga)"
                                + "$(li)camera_shake: tremor da câmera"
                                + "$(li)hand_glow_seconds: tempo das mãos acesas"
                                + "$(li)dynamic_light: a magia ilumina o ambiente",
                        "In $(l)privera-client.toml$() you can set:"
                                + "$(li)screen_effects: charge glow and zoom (0 turns it off)"
                                + "$(li)camera_shake: camera shake"
                                + "$(li)hand_glow_seconds: how long hands stay lit"
                                + "$(li)dynamic_light: magic lights up the area");
        // The 15 s window after you attack a sister and the summons' targeting rules are stated as
        // literal text. Nothing here reads or enforces them, so a change in behaviour must be
        // copied into both strings.
        b.entry(c, "alvos", "Quem a Magia Atinge", "Who Magic Hits", "minecraft:target")
                .text("O coven $(l)não protege$() de um golpe mirado: o autocontrole é seu. Hex, Drenar, Rajada, "
                                + "lanças, raios, cones e atropelos acertam qualquer jogadora que o PvP do "
                                + "servidor e os times permitirem, até uma irmã. Criativo e espectador, nunca. "
                                + "Sua magia nunca fere você, suas invocações nem seus bichos.",
                        "The coven does $(l)not protect$() against an aimed hit: self-control is on you. "
                                + "Hex, Drain, Blast, lances, bolts, cones and charges hit any player the "
                                + "server's PvP and teams allow, sisters included. Creative and spectator, "
                                + "never. Your magic never hurts you, your summons or your pets.")
                .text("O que $(l)age sozinho$() poupa as irmãs: selos, nuvens, espinhos, o Hex que se espalha, a "
                                + "área em volta de você e as invocações só atingem hostis e jogadoras "
                                + "inimigas. A irmã que $(l)você$() atacou nos últimos 15 s deixa de ser "
                                + "poupada."
                                + "$(br2)As invocações (Espinheiro, Lobos de Raiz, Condenados) $(l)focam em "
                                + "quem você bateu por último$(). Jogadora que você não bateu, elas não "
                                + "atacam; irmã, nunca por conta própria.",
                        "Anything that $(l)acts on its own$() spares your sisters: seals, clouds, "
                                + "thorns, the Hex that spreads, the area around you and summons only hit "
                                + "hostiles and enemy players. A sister $(l)you$() attacked in the last "
                                + "15 s is no longer spared."
                                + "$(br2)Summons (Thorn Turret, Root Wolves, Damned) $(l)focus on whoever "
                                + "you hit last$(). They don't attack a player you didn't hit; a sister, "
                                + "never on their own.")
                .text("Magias de $(l)área$() só atingem hostis e jogadores: aldeões, animais e pets são poupados. "
                                + "Magias de $(l)alvo único$() atingem o que você mirar.",
                        "$(l)Area$() spells only hit hostiles and players: villagers, animals and pets are "
                                + "spared. $(l)Single-target$() spells hit whatever you aim at.");
        // The player commands are translated, but the operator commands keep their Portuguese
        // subcommand names (/privera maestria, caminhos, especialidade, rank, essencia) in the
        // English string too. The specialty names listed at the end are literal. They must match
        // the names the command accepts.
        b.entry(c, "comandos", "Comandos", "Commands", "minecraft:command_block")
                .text("Para qualquer jogador:"
                                + "$(li)/magia [ligar|desligar]"
                                + "$(li)/magia travar [1-9] e /magia destravar"
                                + "$(li)/coven e /coven sair"
                                + "$(br2)Para testar ou administrar (operador, nível 2):"
                                + "$(li)/privera maestria <nível>"
                                + "$(li)/privera caminhos <quantidade> (sobe o teto)"
                                + "$(li)/privera especialidade <nome>"
                                + "$(li)/privera rank <rank>"
                                + "$(li)/privera essencia"
                                + "$(br2)Os de operador aceitam um jogador no fim. Nomes: divinacao, "
                                + "pocoes, protecao, verde, espirito.",
                        "For every player:"
                                + "$(li)/magic [on|off]"
                                + "$(li)/magic lock [1-9] and /magic unlock"
                                + "$(li)/coven and /coven leave"
                                + "$(br2)For testing or running a server (operator, level 2):"
                                + "$(li)/privera maestria <level>"
                                + "$(li)/privera caminhos <amount> (raises the cap)"
                                + "$(li)/privera especialidade <name>"
                                + "$(li)/privera rank <rank>"
                                + "$(li)/privera essencia"
                                + "$(br2)Operator commands accept a player at the end. Names: divinacao, "
                                + "pocoes, protecao, verde, espirito.");
    }
}
