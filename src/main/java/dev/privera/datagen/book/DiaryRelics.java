/*
 * Builds the "Relics and Wands" category of the in-game book, giving every title and page in
 * Portuguese and English. `build` creates the category and an opening entry, then calls four
 * helpers that add the wand, relic, boon and broom entries to that one category. Entries are made
 * with chained page calls on a `Book.Entry`; some pages come from `BookPages` item titles and
 * ritual pages. Numbers in the text are read from `RelicConfig` and `PriveraConfig` through `.v()`
 * and formatted by `RelicTooltips` while `build` runs. The finished pages therefore hold the
 * config values that were in place at generation time.
 */
package dev.privera.datagen.book;

import dev.privera.config.PriveraConfig;
import dev.privera.config.RelicConfig;
import dev.privera.relic.RelicTooltips;

/**
 * Diary: "Relics & Wands".
 */
final class DiaryRelics {
    /**
     * Only has static helpers and is never instantiated, so the constructor is private.
     */
    private DiaryRelics() {}

    /**
     * Short alias used in string building. It takes a tick count, and its result is always placed
     * right before " s" in the page text. Every duration in this file goes through it, so tick
     * values in the config never show up raw.
     */
    private static String s(int ticks) { return RelicTooltips.seconds(ticks); }

    /**
     * Short alias for `RelicTooltips.percent`. It takes a config fraction, and its result always
     * sits before a "%" sign, for example in "+" + pct(...) + "% speed". The wording around it
     * assumes a whole-number percentage with no sign or symbol of its own.
     */
    private static long pct(double f) { return RelicTooltips.percent(f); }

    /**
     * Entry point for the category. It must be given the same `Book` that the helpers write into,
     * since they all add to the category created here.
     */
    static void build(Book b) {
        // The category takes an id, Portuguese and English titles, Portuguese and English
        // descriptions, and an icon item. The icon is the same item the Sling Ring relic entry
        // shows below.
        Book.Category c = b.category("reliquias", "Relíquias e Varinhas", "Relics and Wands",
                "Varinhas canalizam a sua Essência; relíquias esperam nos baús mais fundos.",
                "Wands channel your Essence; relics wait in the deepest chests.",
                "privera:anel_de_funda");

        // The only entry in this category marked with priority(). Its second text page names each
        // loot source after a $(li) code inside the same string, so the locations and the closing
        // Boons paragraph all belong to one page.
        b.entry(c, "sobre", "O Poder Emprestado", "Borrowed Power", "privera:varinha_de_fogo_fatuo")
                .priority()
                .text("Nenhuma varinha é a fonte do poder: elas só $(l)canalizam$() a sua Essência, "
                                + "e por isso só funcionam na mão de uma bruxa desperta. Cada uso gasta "
                                + "Essência e põe a recarga da varinha. Todas são leves: seguram-se "
                                + "com uma mão sem tirar a força da magia da outra.",
                        "No wand is the source of power: they only $(l)channel$() your Essence, "
                                + "so they only work in an awakened witch's hand. Each use spends "
                                + "Essence and starts the wand's cooldown. They're all light: you "
                                + "hold one in one hand without weakening the magic of the other.")
                .text("$(l)Relíquias$() não se fabricam. Vão nos slots do Curios (cada uma no "
                                + "dela: corpo, pés, anel, colar, amuleto, cabeça) e só aparecem"
                                + "$(li)nos baús dos Túneis do Caminho$(li)no baú do guardião de "
                                + "cada Caminho$(li)no castelo de Wundagore$(li)com o Avatar de Chthon"
                                + "$(br2)$(l)Dádivas$() são presentes dos Vishanti: usar uma sobe "
                                + "um bônus permanente, até o limite.",
                        "$(l)Relics$() can't be crafted. They go in the Curios slots (each in its "
                                + "own: body, feet, ring, necklace, charm, head) and only show up"
                                + "$(li)in the Road's Tunnel chests$(li)in each Road's guardian chest"
                                + "$(li)in the castle of Wundagore$(li)with the Avatar of Chthon"
                                + "$(br2)$(l)Boons$() are gifts of the Vishanti: using one raises a "
                                + "permanent bonus, up to the limit.");

        // The helpers run in this fixed order after the opening entry, so wands, relics, boons and
        // the broom are added to the category in that sequence.
        wands(b, c);
        // Adds the relic entries, nearly all of them through the shared `relic` helper.
        relics(b, c);
        // Adds three boon entries. They share one closing page and read their limits from config.
        boons(b, c);
        // Adds the single broom entry. It also documents the whistle item.
        broom(b, c);
    }

    /**
     * Adds five wand entries. The first three (Wisp Light, Ikthalon, Valtorr) end with a crafting
     * page for their own item. Watoomb and Firm Earth have no crafting page and get a ritual page
     * from `BookPages` instead. Each title comes from `BookPages.item(id)`, called once for
     * `.pt()` and once for `.en()`. The icon and spotlight use the same "privera:" item id, so
     * renaming an item means changing all four spots in its entry.
     */
    private static void wands(Book b, Book.Category c) {
        // Wisp Light.
        b.entry(c, "fogo_fatuo", BookPages.item("varinha_de_fogo_fatuo").pt(),
                        BookPages.item("varinha_de_fogo_fatuo").en(), "privera:varinha_de_fogo_fatuo")
                .spotlight("privera:varinha_de_fogo_fatuo",
                        "Mire um bloco a até " + RelicConfig.WISP_RANGE.v()
                                + " blocos e use: uma $(l)Luz Fátua$() flutua ali, na cor da sua "
                                + "especialidade, e ilumina como uma tocha. Shift + uso apaga a luz "
                                + "que você mira (de graça). "
                                + RelicConfig.WISP_COST.v() + " de Essência por luz.",
                        "Aim at a block up to " + RelicConfig.WISP_RANGE.v()
                                + " blocks away and use: a $(l)Wisp Light$() floats there, in your "
                                + "specialty's color, and lights like a torch. Shift + use puts out "
                                + "the light you aim at (for free). "
                                + RelicConfig.WISP_COST.v() + " Essence per light.")
                .crafting("privera:varinha_de_fogo_fatuo", "privera:varinha_de_fogo_fatuo");

        // Ikthalon (ice beam).
        b.entry(c, "ikthalon", BookPages.item("varinha_de_ikthalon").pt(),
                        BookPages.item("varinha_de_ikthalon").en(), "privera:varinha_de_ikthalon")
                .spotlight("privera:varinha_de_ikthalon",
                        "Um raio de gelo de " + RelicConfig.IKTHALON_RANGE.v()
                                + " blocos. A água parada em que ele bate "
                                + "congela num disco (" + s(RelicConfig.IKTHALON_ICE_TICKS.v())
                                + " s, depois volta a ser água): dá para atravessar lagos. Os "
                                + "hostis no caminho ficam com Lentidão III por "
                                + s(RelicConfig.IKTHALON_SLOW_TICKS.v()) + " s.",
                        "A " + RelicConfig.IKTHALON_RANGE.v()
                                + "-block ice beam. Still water it hits freezes in a disc ("
                                + s(RelicConfig.IKTHALON_ICE_TICKS.v())
                                + " s, then it turns back to water): good for crossing lakes. "
                                + "Hostiles in its path get Slowness III for "
                                + s(RelicConfig.IKTHALON_SLOW_TICKS.v()) + " s.")
                .text(RelicConfig.IKTHALON_COST.v() + " de Essência, recarga de "
                                + s(RelicConfig.IKTHALON_COOLDOWN.v()) + " s. O gelo é gelo de "
                                + "verdade: escorrega e derrete com fogo por perto.",
                        RelicConfig.IKTHALON_COST.v() + " Essence, "
                                + s(RelicConfig.IKTHALON_COOLDOWN.v()) + " s cooldown. The ice is "
                                + "real ice: slippery, and it melts near fire.")
                .crafting("privera:varinha_de_ikthalon", "privera:varinha_de_ikthalon");

        // Valtorr (mist veil).
        b.entry(c, "valtorr", BookPages.item("varinha_de_valtorr").pt(),
                        BookPages.item("varinha_de_valtorr").en(), "privera:varinha_de_valtorr")
                .spotlight("privera:varinha_de_valtorr",
                        "Ergue a bruma de Valtorr em volta de você (raio "
                                + RelicTooltips.number(RelicConfig.VALTORR_RADIUS.v()) + ", "
                                + s(RelicConfig.VALTORR_TICKS.v())
                                + " s). Os hostis dentro ficam cegos, esquecem o alvo e não "
                                + "escolhem outro; você e as irmãs do coven ficam invisíveis "
                                + "enquanto estão nela.",
                        "Raises Valtorr's mist around you (radius "
                                + RelicTooltips.number(RelicConfig.VALTORR_RADIUS.v())
                                + ", " + s(RelicConfig.VALTORR_TICKS.v())
                                + " s). Hostiles inside are blinded, forget their target and "
                                + "won't pick another; you and your coven sisters turn invisible "
                                + "while inside it.")
                .text(RelicConfig.VALTORR_COST.v() + " de Essência, recarga de "
                                + s(RelicConfig.VALTORR_COOLDOWN.v()) + " s. A bruma fica onde "
                                + "nasceu: é uma rota de fuga, não um manto.",
                        RelicConfig.VALTORR_COST.v() + " Essence, "
                                + s(RelicConfig.VALTORR_COOLDOWN.v()) + " s cooldown. The mist "
                                + "stays where it was raised: it's an escape route, not a cloak.")
                .crafting("privera:varinha_de_valtorr", "privera:varinha_de_valtorr");

        // Watoomb (projectile absorb/release).
        Book.Entry watoomb = b
                .entry(c, "watoomb", BookPages.item("varinha_de_watoomb").pt(),
                        BookPages.item("varinha_de_watoomb").en(), "privera:varinha_de_watoomb")
                .spotlight("privera:varinha_de_watoomb",
                        "Segure (como um escudo): os projéteis e a magia que vêm pela frente "
                                + "somem na varinha e viram força guardada, até "
                                + RelicConfig.WATOOMB_MAX_FORCE.v()
                                + ". Absorver não custa nada. A barra do item mostra quanto ela "
                                + "guardou.",
                        "Hold it (like a shield): projectiles and magic coming from the front "
                                + "vanish into the wand and become stored force, up to "
                                + RelicConfig.WATOOMB_MAX_FORCE.v()
                                + ". Absorbing costs nothing. The item's bar shows how much it holds.")
                .text("Solte: a força sai numa rajada de vento em cone de "
                                + RelicTooltips.number(RelicConfig.WATOOMB_RANGE.v())
                                + " blocos que empurra tudo e fere os hostis com o que foi guardado ("
                                + RelicTooltips.number(RelicConfig.WATOOMB_DAMAGE_PER_FORCE.v())
                                + " de dano por ponto, menos nas bordas). Projéteis no cone "
                                + "voltam. A rajada custa " + RelicConfig.WATOOMB_COST.v()
                                + " de Essência. Diferente dos Ventos de Watoomb do Livro dos "
                                + "Vishanti, a varinha só devolve o que recebeu.",
                        "Release: the force bursts out in a "
                                + RelicTooltips.number(RelicConfig.WATOOMB_RANGE.v())
                                + "-block cone of wind that pushes everything and hurts hostiles "
                                + "with what was stored ("
                                + RelicTooltips.number(RelicConfig.WATOOMB_DAMAGE_PER_FORCE.v())
                                + " damage per point, less at the edges). Projectiles in the cone "
                                + "turn back. The blast costs " + RelicConfig.WATOOMB_COST.v()
                                + " Essence. Unlike the Winds of Watoomb from the Book of the "
                                + "Vishanti, the wand only returns what it received.");
        // Watoomb has no crafting page, so its entry is kept in a local and the ritual page is
        // added after the two text pages. That puts it last in the entry.
        BookPages.ritual(watoomb, "obra_varinha_de_watoomb");

        // Firm Earth (ground flattener).
        Book.Entry terra = b
                .entry(c, "terra_firme", BookPages.item("varinha_da_terra_firme").pt(),
                        BookPages.item("varinha_da_terra_firme").en(), "privera:varinha_da_terra_firme")
                .spotlight("privera:varinha_da_terra_firme",
                        "Segure o uso: o raio cresce "
                                + PriveraConfig.GREEN_MOLDAR_GROWTH.v() + " blocos a cada meio "
                                + "segundo, até " + PriveraConfig.GREEN_MOLDAR_RADIUS.v()
                                + ". Os buracos embaixo dos pés são tapados com terra, o chão vira "
                                + "terra e tudo acima, até o topo do terreno, some (baús e máquinas "
                                + "ficam). Minérios têm "
                                + pct(PriveraConfig.GREEN_MOLDAR_EXTRA_DROP.v())
                                + "% de chance de cair para você.",
                        "Hold use: the radius grows "
                                + PriveraConfig.GREEN_MOLDAR_GROWTH.v() + " blocks every half "
                                + "second, up to " + PriveraConfig.GREEN_MOLDAR_RADIUS.v()
                                + ". Holes under your feet are filled with dirt, the floor turns "
                                + "to dirt and everything above, up to the top of the terrain, is "
                                + "gone (chests and machines stay). Ores have a "
                                + pct(PriveraConfig.GREEN_MOLDAR_EXTRA_DROP.v())
                                + "% chance to drop for you.")
                .text(PriveraConfig.GREEN_MOLDAR_COST_PER_BLOCK.v()
                                + " de Essência por bloco, valor cheio como toda varinha. A "
                                + "$(l)Verde$() (ou quem veste as Vestes da Jardineira) paga "
                                + "metade; os dois descontos não somam. Era a habilidade Moldar "
                                + "Terra da Verde.",
                        PriveraConfig.GREEN_MOLDAR_COST_PER_BLOCK.v()
                                + " Essence per block, full price like every wand. The $(l)Green"
                                + "$() witch (or whoever wears the Gardener's Robes) pays half; "
                                + "the two discounts don't stack. It used to be the Green "
                                + "witch's Shape Earth ability.");
        // Firm Earth reads its numbers from the GREEN_MOLDAR keys in PriveraConfig, not from
        // RelicConfig, so tuning those values also rewrites this entry. The "pays half" and
        // "discounts don't stack" wording is not derived from COST_PER_BLOCK or any config value,
        // so a change to that rule needs a matching text edit here.
        BookPages.ritual(terra, "obra_varinha_da_terra_firme");
    }

    /**
     * Adds eight relic entries through `relic`. Only the Agatha medallion keeps the returned
     * entry, because it needs a ritual page after its lore. The others end with the lore page.
     * Each call passes where-to-find text, effect text and lore text in pt/en pairs, and the
     * parameter order must stay Portuguese first, then English. The Sling Ring cooldown is shown
     * in minutes as Math.round(ticks / 1200.0): 1200 ticks is one minute at 20 ticks per second.
     * For example, 6000 ticks gives 5 and 1800 ticks gives 2, because 1.5 rounds up.
     */
    private static void relics(Book b, Book.Category c) {
        // Cloak of Levitation.
        relic(b, c, "manto_da_levitacao",
                "Baú do guardião do Caminho II em diante; castelo de Wundagore.",
                "Guardian chest from Road II on; the castle of Wundagore.",
                "No slot de corpo. Segure o pulo no ar e você paira, descendo bem devagar, por até "
                        + s(RelicConfig.CLOAK_HOVER_TICKS.v()) + " s (recarrega ao tocar o chão). "
                        + "Nada de dano de queda e, se você cair mais de "
                        + RelicConfig.CLOAK_SAFE_FALL.v() + " blocos sem pairar, o manto "
                        + "desacelera sozinho.",
                "In the body slot. Hold jump in the air and you hover, sinking very slowly, for up "
                        + "to " + s(RelicConfig.CLOAK_HOVER_TICKS.v())
                        + " s (recharges when you touch the ground). No fall damage and, if you "
                        + "fall more than " + RelicConfig.CLOAK_SAFE_FALL.v()
                        + " blocks without hovering, the cloak slows you by itself.",
                "O manto escolhe a quem servir. Quem ele escolhe não chega ao chão antes da hora.",
                "The cloak chooses whom to serve. Whoever it chooses never reaches the ground "
                        + "before her time.");

        // Boots of Valtorr (double jump).
        relic(b, c, "botas_de_valtorr",
                "Baús dos Túneis do Caminho (raras).",
                "The Road's Tunnel chests (rare).",
                "No slot de pés. No ar, aperte o pulo de novo: um disco de força aparece sob os "
                        + "seus pés e você sobe mais um passo. São até " + RelicConfig.BOOTS_STEPS.v()
                        + " passos antes de tocar o chão, e cada um zera a queda.",
                "In the feet slot. In the air, press jump again: a disc of force appears beneath "
                        + "your feet and you climb one more step. Up to "
                        + RelicConfig.BOOTS_STEPS.v()
                        + " steps before touching the ground, and each one resets the fall.",
                "Valtorr não dá nada de graça: as botas só pisam onde a dona tem coragem de pular.",
                "Valtorr gives nothing for free: the boots only tread where their owner dares to "
                        + "jump.");

        // Sling Ring (paired portal).
        relic(b, c, "anel_de_funda",
                "Baú do guardião de qualquer Caminho (I em diante).",
                "Any Road's guardian chest (I onward).",
                "Shift + uso grava o lugar onde você está (dimensão e posição). Uso: abre na sua "
                        + "frente, por " + s(RelicConfig.RING_PORTAL_TICKS.v()) + " s, um portal "
                        + "de duas vias até lá, num círculo de faíscas laranja. Quem atravessa sai "
                        + "do outro lado, a pé (chefes não passam). "
                        + RelicConfig.RING_COST.v() + " de Essência, recarga de "
                        + Math.round(RelicConfig.RING_COOLDOWN.v() / 1200.0) + " min.",
                "Shift + use records where you stand (dimension and position). Use: opens in front "
                        + "of you, for " + s(RelicConfig.RING_PORTAL_TICKS.v())
                        + " s, a two-way portal there, in a circle of orange sparks. Whoever "
                        + "crosses comes out the other side, on foot (bosses can't pass). "
                        + RelicConfig.RING_COST.v() + " Essence, "
                        + Math.round(RelicConfig.RING_COOLDOWN.v() / 1200.0)
                        + " min cooldown.",
                "Funciona na mão ou no slot de anel: vestido, ele aparece como atalho embaixo da "
                        + "roda (V); soltar o V nele abre o portal, e com Shift grava "
                        + "(dá para pôr uma tecla nos Controles). O Caminho das Bruxas não deixa: "
                        + "nada se grava lá dentro, e nenhum portal sai de lá nem chega lá.",
                "It works in hand or in the ring slot: worn, it shows up as a shortcut under the "
                        + "wheel (V); releasing V on it opens the portal, and with Shift it records "
                        + "(you can bind a key in Controls). The Witches' Road won't allow it: "
                        + "nothing is recorded inside, and no portal leaves or reaches it.");

        // Eye of Agamotto (reveal + mob bonus).
        relic(b, c, "olho_de_agamotto", "Castelo de Wundagore (raro).", "The castle of Wundagore (rare).",
                "No slot de colar. Criaturas invisíveis e as cópias do Reflexo aparecem com "
                        + "contorno, só para você. Cegueira e Escuridão não pegam. A sua magia e os "
                        + "seus golpes ferem " + pct(RelicConfig.EYE_DAMAGE_BONUS.v())
                        + "% mais os Condenados, os Cultistas, o Avatar e Chthon.",
                "In the necklace slot. Invisible creatures and the Reflection's copies show up "
                        + "outlined, for you alone. Blindness and Darkness don't take hold. Your "
                        + "magic and blows hurt the Damned, the Cultists, the Avatar and Chthon "
                        + pct(RelicConfig.EYE_DAMAGE_BONUS.v()) + "% more.",
                "Agamotto o deixou para quem vigia. Ele não vê o futuro: vê o que está escondido agora.",
                "Agamotto left it for those who keep watch. It doesn't see the future: it sees what "
                        + "is hidden right now.");

        // Bloodstone (out-of-combat regen + lower max health).
        relic(b, c, "pedra_de_sangue", "Baús dos Túneis do Caminho (rara).",
                "The Road's Tunnel chests (rare).",
                "No slot de colar. Fora de combate (" + s(RelicConfig.BLOODSTONE_COMBAT_TICKS.v())
                        + " s sem bater nem apanhar), você ganha Regeneração I. Golpes e magia ferem "
                        + pct(RelicConfig.BLOODSTONE_DAMAGE_BONUS.v())
                        + "% mais os mortos-vivos e os monstros. O preço é fixo: enquanto ela está "
                        + "no pescoço, você tem "
                        + RelicTooltips.halfHearts(RelicConfig.BLOODSTONE_HEALTH_PENALTY.v())
                        + " corações a menos de vida máxima.",
                "In the necklace slot. Out of combat (" + s(RelicConfig.BLOODSTONE_COMBAT_TICKS.v())
                        + " s without hitting or being hit), you get Regeneration I. Blows and "
                        + "magic hurt undead and monsters "
                        + pct(RelicConfig.BLOODSTONE_DAMAGE_BONUS.v())
                        + "% more. The price is fixed: while it's around your neck, you have "
                        + RelicTooltips.halfHearts(RelicConfig.BLOODSTONE_HEALTH_PENALTY.v())
                        + " fewer hearts of max health.",
                "Caçadores de monstros a passam de mão em mão. Nenhum deles morreu de velho.",
                "Monster hunters hand it down. None of them died of old age.");

        // Brooch of the Triple Goddess (moon Aspects).
        relic(b, c, "broche_da_deusa_triplice", "Baú do guardião do Caminho III em diante.",
                "Guardian chest from Road III on.",
                "No slot de amuleto. Ele muda com a lua do mundo:"
                        + "$(li)Lua nova e crescente: a $(l)Donzela$(), +"
                        + pct(RelicConfig.BROOCH_MAIDEN_SPEED.v()) + "% de velocidade"
                        + "$(li)Lua cheia: a $(l)Mãe$(), "
                        + pct(RelicConfig.BROOCH_MOTHER_REDUCTION.v()) + "% menos dano recebido "
                        + "(como Resistência I)"
                        + "$(li)Lua minguante: a $(l)Anciã$(), +"
                        + pct(RelicConfig.BROOCH_CRONE_HEAL.v())
                        + "% em toda cura recebida (o Drenar e o Sifão incluídos)",
                "In the charm slot. It changes with the world's moon:"
                        + "$(li)New and waxing moon: the $(l)Maiden$(), +"
                        + pct(RelicConfig.BROOCH_MAIDEN_SPEED.v()) + "% speed"
                        + "$(li)Full moon: the $(l)Mother$(), "
                        + pct(RelicConfig.BROOCH_MOTHER_REDUCTION.v()) + "% less damage taken "
                        + "(like Resistance I)"
                        + "$(li)Waning moon: the $(l)Crone$(), +"
                        + pct(RelicConfig.BROOCH_CRONE_HEAL.v())
                        + "% to all healing received (Drain and Siphon included)",
                "A dica do broche diz a fase de hoje e quem está respondendo. Três pedras pendem "
                        + "dele: branca, vermelha e negra.",
                "The brooch's tooltip tells tonight's phase and who is answering. Three stones "
                        + "hang from it: white, red and black.");

        // Agatha's Medallion (one death negated).
        Book.Entry medallion = relic(b, c, "medalhao_de_agatha",
                "Baú do guardião do Caminho IV em diante.", "Guardian chest from Road IV on.",
                "No slot de amuleto. Uma vez: quando um golpe a mataria, você volta com "
                        + RelicTooltips.halfHearts(RelicConfig.MEDALLION_HEALTH.v())
                        + " corações, sem os efeitos ruins e sem fogo, e uma flor nasce onde você "
                        + "cairia. O medalhão fica vazio (cinza) até a Obra de recarga.",
                "In the charm slot. Once: when a blow would kill you, you come back with "
                        + RelicTooltips.halfHearts(RelicConfig.MEDALLION_HEALTH.v())
                        + " hearts, free of bad effects and fire, and a flower blooms where you "
                        + "would have fallen. The medallion goes empty (grey) until the recharge Work.",
                "Recarregue no Altar: o medalhão vazio no núcleo com "
                        + RelicConfig.MEDALLION_RECHARGE_SOULS.v()
                        + " Fragmentos de Alma. Um Totem da Imortalidade na mão salva antes dele.",
                "Recharge it at the Altar: the empty medallion on the core with "
                        + RelicConfig.MEDALLION_RECHARGE_SOULS.v()
                        + " Soul Fragments. A Totem of Undying in hand saves you before it does.");
        // This ritual page comes after the lore page the helper always adds, so the recharge Work
        // shows as the medallion entry's final page.
        BookPages.ritual(medallion, "obra_recarregar_medalhao");

        // Crown of the Scarlet Witch (Hex buff) — Chthon only.
        relic(b, c, "coroa_da_feiticeira_escarlate",
                "Só com o Avatar de Chthon, no Trono de Wundagore.",
                "Only with the Avatar of Chthon, at the Throne of Wundagore.",
                "No slot de cabeça. Os efeitos do seu Hex duram "
                        + pct(RelicConfig.CROWN_HEX_DURATION.v())
                        + "% mais, e a recarga do Hex cai "
                        + pct(RelicConfig.CROWN_HEX_COOLDOWN.v()) + "%.",
                "In the head slot. Your Hex effects last "
                        + pct(RelicConfig.CROWN_HEX_DURATION.v())
                        + "% longer, and the Hex cooldown drops "
                        + pct(RelicConfig.CROWN_HEX_COOLDOWN.v()) + "%.",
                "O Avatar a guardava como troféu de uma bruxa que dobrou a realidade. Quem a usa "
                        + "sente o acaso escolher um lado.",
                "The Avatar kept it as a trophy of a witch who bent reality. Whoever wears it feels "
                        + "chance pick a side.");

        // Lorna Wu's Disc (jukebox buff).
        relic(b, c, "disco_lorna_wu", "O baú do Túnel que sobe para a sala do Pedestal "
                        + "(a provação da Proteção), às vezes.",
                "The chest of the Tunnel that climbs into the Pedestal room (the Protection trial), "
                        + "sometimes.",
                "Ponha num toca-discos. Enquanto toca, quem não é monstro a até "
                        + RelicConfig.DISC_RADIUS.v() + " blocos ganha Resistência I e Regeneração I, "
                        + "e os mortos-vivos em volta ficam Fracos.",
                "Put it in a jukebox. While it plays, everyone but monsters within "
                        + RelicConfig.DISC_RADIUS.v() + " blocks gains Resistance I and Regeneration "
                        + "I, and the undead around it are Weakened.",
                "Uma canção de proteção que uma mãe cantava para a filha. Ainda funciona.",
                "A song of protection a mother sang to her daughter. It still works.");
    }

    /**
     * The id is used four ways: as the entry id, as the book icon and the spotlight item (both
     * "privera:" + id), and as the BookPages.item key for the title. A relic whose entry id
     * differs from its item id therefore cannot use this helper. Pages always come in this order:
     * spotlight with the bold "where to find it" label followed by the caller's text, then the
     * effect text, then the lore. The lore is wrapped in $(o) and a closing $(), so callers pass
     * it without format codes. The entry is returned so a caller can add pages after the lore.
     */
    private static Book.Entry relic(Book b, Book.Category c, String id, String wherePt, String whereEn,
            String pt, String en, String lorePt, String loreEn) {
        // The title pair is looked up from the relic id. Any id passed to this helper therefore
        // needs a `BookPages.item` key that matches it.
        Book.Text n = BookPages.item(id);
        // The where-to-find text is put on the spotlight page behind a bold label that is the same
        // for every relic. Callers pass only the location sentence, in both languages.
        return b.entry(c, id, n.pt(), n.en(), "privera:" + id)
                .spotlight("privera:" + id,
                        "$(l)Onde se acha:$() " + wherePt, "$(l)Where to find it:$() " + whereEn)
                .text(pt, en)
                .text("$(o)" + lorePt + "$()", "$(o)" + loreEn + "$()");
    }

    /**
     * Adds the three boon entries. Each call builds the first page as the location prefix plus the
     * effect and limit sentence, with numbers read from `RelicConfig`. For example, if the Oshtur
     * essence value is 10 and the max is 3, the English page reads "Only in ... Wundagore. Use:
     * +10 max Essence, forever. Up to 3 per witch."
     */
    private static void boons(Book b, Book.Category c) {
        // Shared Portuguese location prefix. It ends in a space because each boon sentence is
        // appended right after it with no separator.
        String where = "Só nos baús do guardião do Caminho e no castelo de Wundagore. ";
        // English copy of the prefix, with the same trailing space for the same reason.
        String whereEn = "Only in the Road's guardian chests and in the castle of Wundagore. ";
        // Oshtur raises max Essence. Its amount and cap are both printed as plain numbers, with no
        // formatting.
        boon(b, c, "dadiva_de_oshtur",
                where + "Usar: +" + RelicConfig.BOON_OSHTUR_ESSENCE.v() + " de Essência máxima, "
                        + "para sempre. Até " + RelicConfig.BOON_OSHTUR_MAX.v() + " por bruxa.",
                whereEn + "Use: +" + RelicConfig.BOON_OSHTUR_ESSENCE.v() + " max Essence, forever. "
                        + "Up to " + RelicConfig.BOON_OSHTUR_MAX.v() + " per witch.");
        // Hoggoth's health bonus is passed through `RelicTooltips.halfHearts` before the word for
        // heart. Its sentence alone adds the note that anyone can receive it, while the other two
        // boons just say "per witch".
        boon(b, c, "dadiva_de_hoggoth",
                where + "Usar: +" + RelicTooltips.halfHearts(RelicConfig.BOON_HOGGOTH_HEALTH.v())
                        + " coração de vida máxima, para sempre. Até "
                        + RelicConfig.BOON_HOGGOTH_MAX.v() + " por bruxa (esta qualquer pessoa recebe).",
                whereEn + "Use: +" + RelicTooltips.halfHearts(RelicConfig.BOON_HOGGOTH_HEALTH.v())
                        + " heart of max health, forever. Up to "
                        + RelicConfig.BOON_HOGGOTH_MAX.v()
                        + " per witch (anyone can receive this one).");
        // Agamotto's Mastery XP bonus is a fraction formatted by `pct`, followed by "%". Its cap
        // is shown as a plain number.
        boon(b, c, "dadiva_de_agamotto",
                where + "Usar: +" + pct(RelicConfig.BOON_AGAMOTTO_XP.v())
                        + "% em todo XP de Maestria que você ganha, para sempre. Até "
                        + RelicConfig.BOON_AGAMOTTO_MAX.v() + " por bruxa.",
                whereEn + "Use: +" + pct(RelicConfig.BOON_AGAMOTTO_XP.v())
                        + "% to all Mastery XP you gain, forever. Up to "
                        + RelicConfig.BOON_AGAMOTTO_MAX.v() + " per witch.");
    }

    /**
     * Builds one boon entry with a spotlight page holding the caller's text and a second page that
     * is the same for every boon. Unlike `relic`, it returns nothing, so a boon entry cannot get
     * more pages after this.
     */
    private static void boon(Book b, Book.Category c, String id, String pt, String en) {
        // Title lookup by item id, as in `relic`. The boon id must also be a `BookPages.item` key.
        Book.Text n = BookPages.item(id);
        // Entry id, icon and spotlight item are all derived from the one id, the same way `relic`
        // does it. The second page states that boons survive death and are not spent past the
        // limit. That text is fixed here and not read from config, so the wording must be edited
        // by hand if that behavior changes.
        b.entry(c, id, n.pt(), n.en(), "privera:" + id)
                .spotlight("privera:" + id, pt, en)
                .text("Dádivas sobrevivem à morte. Passado o limite, a dádiva não é gasta: "
                                + "guarde-a para uma irmã do coven.",
                        "Boons survive death. Past the limit, the boon isn't spent: keep it for "
                                + "a coven sister.");
    }

    /**
     * Builds one entry that covers two items, the broom seat and the whistle. The order is: a seat
     * spotlight with its crafting page, then the seat ritual page, then a whistle spotlight with
     * its crafting page.
     */
    private static void broom(Book b, Book.Category c) {
        // The entry is given a literal title pair rather than one from `BookPages.item`. Its id,
        // "vassoura_do_coven", is not an item id, while the icon and the first spotlight use the
        // seat item.
        Book.Entry e = b
                .entry(c, "vassoura_do_coven", "A Vassoura do Coven", "The Coven's Broom",
                        "privera:assento_da_vassoura")
                .spotlight("privera:assento_da_vassoura",
                        "Junte o Assento à Vassoura numa Obra simples no Altar: a vassoura "
                                + "passa a levar uma garupa, sentada atrás. A garupa não pilota "
                                + "(quem vai na frente guia e paga a Essência); voem juntas.",
                        "Join the Seat to the Broom in a simple Work at the Altar: the broom "
                                + "learns to carry a passenger, seated behind. The passenger "
                                + "doesn't steer (whoever rides in front guides and pays the "
                                + "Essence); fly together.")
                .crafting("privera:assento_da_vassoura", "privera:assento_da_vassoura");
        // The ritual page for joining the seat to the broom must be added before the whistle
        // pages. That keeps the seat's crafting and ritual pages next to each other.
        BookPages.ritual(e, "obra_assento_da_vassoura");

        // The whistle pages are added to the same entry after the ritual page, so the whistle has
        // no entry of its own. Its range and cooldown come from `RelicConfig`, and the cooldown is
        // converted with `s`.
        e.spotlight("privera:apito_da_vassoura",
                "Apito da Vassoura: chama a última vassoura que você montou, se ela estiver "
                        + "no mesmo mundo, a até " + RelicConfig.WHISTLE_RANGE.v()
                        + " blocos e sem ninguém nela. Ela chega num redemoinho, na sua frente. "
                        + "Recarga de " + s(RelicConfig.WHISTLE_COOLDOWN.v()) + " s.",
                "Broom Whistle: calls the last broom you rode, if it's in the same world, "
                        + "within " + RelicConfig.WHISTLE_RANGE.v()
                        + " blocks and with no one on it. It arrives in a whirl, right in front "
                        + "of you. " + s(RelicConfig.WHISTLE_COOLDOWN.v()) + " s cooldown.")
                .crafting("privera:apito_da_vassoura", "privera:apito_da_vassoura");
    }
}
