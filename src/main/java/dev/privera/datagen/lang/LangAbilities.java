/*
 * Supplies the in-game text for each ability as Portuguese and English strings. Each entry is one
 * Lang.ability call whose arguments are, in order: an identifier, the Portuguese name, the English
 * name, the Portuguese description and the English description. The entry point register() first
 * runs five private group methods, one per specialty (Verde, Proteção, Divinação, Espírito,
 * Poções), and then makes the four shared-ability calls itself. No state is kept between calls, so
 * editing one entry never changes another entry in this class.
 */
package dev.privera.datagen.lang;

/** Per-ability Pt-BR + English translations. */
final class LangAbilities {
    /**
     * The constructor is private and nothing calls it, so the class cannot be instantiated; it is
     * only used through the static register().
     */
    private LangAbilities() {}

    /**
     * Makes 56 Lang.ability calls in all: ten each from green(), protection(), divination() and
     * spirit(), twelve from potions() and four written inline for the shared abilities. No
     * identifier is passed twice across these calls. Identifiers are lowercase ASCII with
     * underscores and drop the accents that the Portuguese names keep, as with raizes for Raízes.
     */
    static void register() {
        // The specialty groups run before the shared entries. Each group method takes no input and
        // returns nothing, so the only effect of these five calls is the Lang.ability calls they
        // make.
        green();
        protection();
        divination();
        spirit();
        // Runs the last group and the only one with twelve entries; the shared abilities follow
        // right after it.
        potions();

        // ----- comuns -----
        Lang.ability("rajada", "Rajada", "Blast",
            "Clique direito com uma mão livre (Alt + clique força a magia com item na mão; com uma mão só, a força cai para 60%). Orbe de 3 de dano que cresce a cada nível de Maestria, até 13. Segure para carregar: em 1,5 s o anel da mira fecha e a Rajada sai com o triplo do dano. Um clique no fim da recarga fica guardado e sai na hora certa. Evolui com ricochete, cone, feixe contínuo (Shift + segurar) e perfuração.",
            "Right-click with a free hand (Alt + click forces the spell with an item in hand; with one hand, power drops to 60%). A 3-damage orb that grows with every Mastery level, up to 13. Hold to charge: after 1.5 s the crosshair ring closes and the Blast deals triple damage. A click at the end of the cooldown is kept and fires right on time. It gains ricochet, cone, continuous beam (Shift + hold) and pierce.");
        // The Hex text names one variant per specialty, in the same order in both languages:
        // Divination, Potions, Protection, Green, Spirit. These variant names get no identifiers
        // of their own in this class; they exist only inside these two description strings.
        Lang.ability("hex", "Hex", "Hex",
            "Toque C mirando um inimigo (a mira ajuda: pega o mais perto do centro). Cada especialidade tem o seu: Tempo Fora de Ordem (Divinação), Vingança da Taberneira (Poções), Círculo Invertido (Proteção), Beijo da Morte (Verde) e Sifão Roxo (Espírito). A Maestria deixa o Hex mais longo e forte, espalha em área (raio 4) e, no auge, vira também Hex de Realidade (sem cura nem teleporte).",
            "Tap C while aiming at an enemy (aim assist takes the one nearest the crosshair). Each specialty has its own: Time Out of Order (Divination), Alewife's Revenge (Potions), Inverted Circle (Protection), Death's Kiss (Green) and Purple Siphon (Spirit). Mastery makes the Hex longer and stronger, spreads it over an area (radius 4) and, at its peak, also makes it a Reality Hex (no healing or teleporting).");
        // The two radii are written as "num raio de 8" in Portuguese and "within 8 blocks" in
        // English. The wording of the unit differs by language, but the number must match. The 3×3
        // uses the multiplication sign, not the letter x, as do the 7×7 and 32×32 further down.
        Lang.ability("telecinese", "Telecinese", "Telekinesis",
            "Tecla C. Toque rápido sem inimigo na mira (ou com Shift): itens e XP num raio de 8 voam até você. Segure: agarra o que você mira; solte para arremessar. Evolui para mobs pequenos e blocos soltos, mobs médios e baús, 3 alvos, mobs grandes e blocos 3×3 e, no auge, tudo num raio de 10.",
            "C key. Quick tap with no enemy in sight (or with Shift): items and XP within 8 blocks fly to you. Hold: grabs what you aim at; release to throw. Evolves to small mobs and loose blocks, medium mobs and chests, 3 targets, large mobs and 3×3 blocks and, at its peak, everything within 10 blocks.");
        // Feather Fall, Glide, Double Jump, Levitation, sustained flight and full flight appear
        // only as stages inside this text. Both strings list them in the same order, so a new
        // stage added to one needs its counterpart at the same position in the other.
        Lang.ability("voo", "Voo", "Flight",
            "Espaço no ar (funciona com as mãos ocupadas). Evolui de Queda Suave para Planar (gasta 1 de Essência por segundo, devagar no começo), Salto Duplo, Levitação, voo sustentado e voo pleno. Enquanto você voa, olhos e mãos ficam acesos.",
            "Space in the air (works with busy hands). Evolves from Feather Fall to Glide (1 Essence per second, slow at first), Double Jump, Levitation, sustained flight and full flight. While you fly, your eyes and hands glow.");
    }

    /**
     * Passes the ten Verde abilities. Seven of the ten descriptions carry the same "+30% em chão
     * natural" / "+30% on natural ground" clause. It is repeated as literal text in each entry, so
     * changing that figure means editing every one of them in both languages.
     */
    private static void green() {
        // ----- Verde -----
        Lang.ability("rajada_de_espinhos", "Rajada de Espinhos", "Thorn Blast",
            "Sempre ativa. Seu acerto enraíza o alvo por 0,5 s e deixa espinhos no chão embaixo dele (2 de dano por segundo, raio 1) enquanto ele viver, por até 4 s.",
            "Always on. Your hit roots the target for 0.5 s and leaves thorns on the ground under it (2 damage per second, radius 1) while it lives, for up to 4 s.");
        // Damage traced through the text: with a Blast of 10, the lash deals 2 + 0.4 × 10 = 6
        // before the natural-ground bonus. The Shift grapple is described only inside this same
        // entry and has no identifier of its own.
        Lang.ability("chicote_de_vinhas", "Chicote de Vinhas", "Vine Whip",
            "Conjurar (R) (a principal da Verde). Uma vinha acerta a criatura mirada a até 12 blocos: 2 de dano + 40% da sua Rajada, raiz de 1 s e um puxão até você. Com Shift + a tecla vira gancho: puxa você até o alvo ou o bloco mirado, sem dano de queda. +30% em chão natural.",
            "Cast (R) (the Green witch's main one). A vine lashes the targeted creature up to 12 blocks away: 2 damage + 40% of your Blast, a 1 s root and a pull to you. With Shift + the key it becomes a grapple: pulls you to the target or block, with no fall damage. +30% on natural ground.");
        // Every right-click case is packed into one semicolon-separated sentence. Both languages
        // list the cases in the same order: plant, ground or Shift on a plant, ripe crop, sapling,
        // Shift on a log, animal.
        Lang.ability("dedo_verde", "Dedo Verde", "Green Thumb",
            "Sempre ativa, com a mão vazia (clique direito): planta = farinha de osso; chão ou Shift numa planta = farinha num 7×7; plantação madura = colhe e replanta o 7×7; muda = árvore adulta; Shift num tronco = derruba a árvore inteira; animal (até 8 blocos) = modo de reprodução, ou o filhote cresce. Plantações por perto crescem 2× mais rápido, e o animal que você olha te segue.",
            "Always on, with an empty hand (right-click): plant = bone meal; ground or Shift on a plant = bone meal in a 7×7; ripe crop = harvest and replant the 7×7; sapling = grown tree; Shift on a log = fell the whole tree; animal (up to 8 blocks) = breeding, or the baby grows. Nearby crops grow 2× faster, and the animal you look at follows you.");
        // Both strings state the same limit of 2 turrets. Traced with a Blast of 8, each turret
        // deals 1 + 0.25 × 8 = 3 per second.
        Lang.ability("espinheiro", "Espinheiro", "Thornbush",
            "Conjurar (R) mirando o chão. Planta uma torreta de espinhos por 30 s (até 2) que atira 1 + 25% da sua Rajada de dano por segundo em hostis e em quem briga com você. +30% em chão natural.",
            "Cast (R) while aiming at the ground. Plants a thorn turret for 30 s (up to 2) that shoots 1 + 25% of your Blast damage per second at hostiles and at whoever fights you. +30% on natural ground.");
        // Traced through the text: with a Blast of 10 the flower heals 1 + 1 = 2 per second, or 20
        // over its full 10 s if it is not broken first. The flower's 10 health is a separate
        // figure from those 10 seconds.
        Lang.ability("flor_da_vida", "Flor da Vida", "Flower of Life",
            "Conjurar (R) (segure para ver onde cai): planta no chão mirado, até 12 blocos, uma flor que por 10 s cura a cada segundo 1 + 10% da sua Rajada em você, nas irmãs do coven e nos seus bichos e invocações num raio de 4 (+30% em chão natural). A flor tem 10 de vida e os inimigos podem quebrá-la; plantar outra murcha a anterior.",
            "Cast (R) (hold to see where it lands): plants on the aimed ground, up to 12 blocks, a flower that for 10 s heals every second 1 + 10% of your Blast on you, your coven sisters and your pets and summons within 4 blocks (+30% on natural ground). The flower has 10 health and enemies can break it; planting another wilts the old one.");
        // The main cast is on R and the bridge on Shift + G. Both letters are written directly
        // into these literals rather than taken from any binding in this class.
        Lang.ability("raizes", "Raízes", "Roots",
            "Conjurar (R). Prende hostis e inimigos num raio de 5 por 3 s e derruba quem está no ar ou voando. Com Shift + G, faz uma ponte de raízes à frente, que some sozinha. +30% em chão natural.",
            "Cast (R). Roots hostiles and enemies within 5 blocks for 3 s and drags down anyone in the air or flying. With Shift + G, grows a root bridge ahead that fades on its own. +30% on natural ground.");
        // The wolf bonus is written as "um quarto" / "a quarter" rather than as a percentage. With
        // a Blast of 8, each wolf deals 2 + 2 = 4.
        Lang.ability("matilha_de_raizes", "Matilha de Raízes", "Root Pack",
            "Conjurar (R). Três lobos de raiz lutam ao seu lado por 30 s (30 de vida, 2 de dano + um quarto da sua Rajada). Ao chegar, o uivo enraíza por 1 s os inimigos em volta. +30% em chão natural.",
            "Cast (R). Three root wolves fight at your side for 30 s (30 health, 2 damage + a quarter of your Blast). On arrival, their howl roots nearby enemies for 1 s. +30% on natural ground.");
        // Both strings use the Unicode minus sign (−) before 40%. Like the accents and ×, this is
        // a non-ASCII character, so the source must be compiled with an encoding that matches the
        // file for the literals to survive intact.
        Lang.ability("pele_de_casca", "Pele de Casca", "Barkskin",
            "Conjurar (R). Por 8 s sua pele vira casca: −40% de dano recebido, nada te empurra e quem te bate leva espinhos. Dura +30% em chão natural.",
            "Cast (R). For 8 s your skin turns to bark: −40% damage taken, nothing knocks you back and attackers take thorns. Lasts +30% on natural ground.");
        // The specialty name is translated inside the text: "recargas da Verde" becomes "Green
        // cooldowns", as Verde becomes Green throughout this group's English strings.
        Lang.ability("ciclo", "Ciclo", "Cycle",
            "Sempre ativa. Cada morte perto de você (mob ou inimigo) cura 2 corações, dá 10 de Essência, encurta as recargas da Verde em 2 s e faz as plantas crescerem uma etapa.",
            "Always on. Every death near you (mob or enemy) heals 2 hearts, grants 10 Essence, cuts Green cooldowns by 2 s and grows plants one stage.");
        // Ten blocks is the largest radius stated in this group. Traced with a Blast of 10,
        // enemies take 1 + 3 = 4 per second, or 40 over the full 10 s.
        Lang.ability("floresta_viva", "Floresta Viva", "Living Forest",
            "Conjurar (R). A terra num raio de 10 acorda por 10 s: inimigos levam 1 + 30% da sua Rajada de dano por segundo e são presos por raízes a cada 2 s, enquanto você e o seu coven se curam. +30% em chão natural.",
            "Cast (R). The land within 10 blocks awakens for 10 s: enemies take 1 + 30% of your Blast damage per second and are rooted every 2 s, while you and your coven heal. +30% on natural ground.");
    }

    /**
     * Passes the ten Proteção abilities. Several entries mention others by display name:
     * Retaliação/Retaliation in Égide, Elo and Lança, and Domo/Dome in Canção da Mãe. Renaming one
     * of them means updating those mentions in both languages, while the identifiers stay as they
     * are.
     */
    private static void protection() {
        // ----- Proteção -----
        Lang.ability("rajada_de_egide", "Rajada de Égide", "Aegis Blast",
            "Sempre ativa. Cada acerto da Rajada dá 1 de absorção (até 6). Retaliação: todo dano que você bloqueia (Palma, Domo, Elo) vira carga, até o dobro da sua Rajada (no mínimo 8), e as mãos brilham mais; a próxima Rajada ou a Lança de Égide solta tudo.",
            "Always on. Each Blast hit grants 1 absorption (up to 6). Retaliation: all damage you block (Palm, Dome, Link) becomes charge, up to twice your Blast (at least 8), and your hands glow brighter; your next Blast or Aegis Lance releases it all.");
        // Vestes da Guardiã / Guardian's Robes appears only here as an item name; it is not passed
        // as an identifier in this class.
        Lang.ability("palma", "Palma", "Palm",
            "Segure Conjurar (R) (a principal da Proteção): escudo à sua frente enquanto anda mais devagar, gastando Essência por segundo (metade com as Vestes da Guardiã). Erga no instante do golpe para aparar: o golpe some, quem bateu fica atordoado e projéteis voltam com o dobro do dano.",
            "Hold Cast (R) (the Protection witch's main one): a shield in front of you while you walk slower, spending Essence per second (half with the Guardian's Robes). Raise it right as the hit lands to parry: the hit is negated, the attacker is stunned and projectiles fly back with double damage.");
        // Traced with a Blast of 10: everything in the path takes 2 + 5 = 7.
        Lang.ability("investida", "Investida", "Charge",
            "Conjurar (R). Avança 6 blocos com o escudo à frente: quem estiver no caminho leva 2 + metade da sua Rajada de dano e é jogado para o lado. No fim, uma onda de choque empurra os hostis e desvia projéteis em volta.",
            "Cast (R). Charges 6 blocks with your shield forward: anything in the way takes 2 + half your Blast damage and is thrown aside. At the end, a shockwave pushes hostiles away and deflects projectiles around you.");
        // Selo de Guarda, Domo and Elo Protetor all describe the same pattern: hold Cast to aim,
        // then release. Keep their wording aligned in both languages if that control is described
        // differently.
        Lang.ability("selo_de_guarda", "Selo de Guarda", "Ward Seal",
            "Segure Conjurar (R) para mirar o chão (até 16 blocos) e solte: uma runa de raio 4 por 10 s. Inimigos dentro ficam lentos e levam 1 + 15% da sua Rajada de dano a cada segundo; você e os aliados dentro ganham Resistência.",
            "Hold Cast (R) to aim at the ground (up to 16 blocks) and release: a radius-4 rune for 10 s. Enemies inside are slowed and take 1 + 15% of your Blast damage every second; you and allies inside gain Resistance.");
        // The 16-block aiming range and the radius of 4 are the same figures stated in Selo de
        // Guarda's text.
        Lang.ability("domo", "Domo", "Dome",
            "Segure Conjurar (R) para mirar (até 16 blocos) e solte; agachada, ergue em volta de você. Esfera de raio 4 por 10 s que absorve até 30 de dano de quem está dentro. Ao acabar ou quebrar, explode e empurra os hostis para fora.",
            "Hold Cast (R) to aim (up to 16 blocks) and release; while sneaking, raises it around you. A radius-4 sphere for 10 s that absorbs up to 30 damage for those inside. When it ends or breaks, it bursts and pushes hostiles out.");
        Lang.ability("elo_protetor", "Elo Protetor", "Guardian Link",
            "Segure Conjurar (R) mirando um aliado (jogador do coven, pet ou invocação) e solte: um fio de luz liga vocês por 20 s. Você recebe metade do dano que ele levaria, e esse dano vira Retaliação.",
            "Hold Cast (R) aiming at an ally (coven player, pet or summon) and release: a thread of light links you for 20 s. You take half the damage they would take, and that damage becomes Retaliation.");
        // Portuguese writes decimals with a comma (1,5×, 1,5 s) and English with a point (1.5×,
        // 1.5 s), and this holds in every entry here. Traced: a Blast of 10 with 6 stored
        // Retaliation gives 4 + 10 + 1.5 × 6 = 23.
        Lang.ability("lanca_de_egide", "Lança de Égide", "Aegis Lance",
            "Conjurar (R). Arremessa uma lança de luz: 4 + a sua Rajada de dano, mais 1,5× toda a sua Retaliação, atravessa 2 alvos e prende o primeiro por 1,5 s (chefes, menos).",
            "Cast (R). Hurls a spear of light: 4 + your Blast damage, plus 1.5× all your Retaliation, pierces 2 targets and pins the first for 1.5 s (bosses, less).");
        // This entry is an Altar ritual rather than a cast. Unlike most entries in this group, its
        // text names no key letter.
        Lang.ability("circulo_de_guarda", "Círculo de Guarda", "Guard Circle",
            "Ritual no Altar com uma Pedra de Guarda: nenhum mob hostil nasce num quadrado de 32×32 em volta dela.",
            "Altar ritual with a Guard Stone: no hostile mob spawns in a 32×32 square around it.");
        // Marca da Morte / Death Mark is also named in the Espírito entries Ceifa and Drenagem
        // Total, so a rename there means a rename here too.
        Lang.ability("quebrar_maldicao", "Quebrar Maldição", "Break Curse",
            "Conjurar (R). Tira efeitos negativos, a possessão da Corrupção e a Marca da Morte de você e dos aliados num raio de 8.",
            "Cast (R). Removes negative effects, Corruption possession and the Death Mark from you and your allies within 8 blocks.");
        Lang.ability("cancao_da_mae", "Canção da Mãe", "Mother's Song",
            "Sempre ativa, 1 vez por dia. Quando você ou um aliado a até 16 blocos recebe um golpe fatal, sobrevive com 4 corações e ganha um Domo.",
            "Always on, once per day. When you or an ally within 16 blocks takes a fatal blow, they survive with 4 hearts and get a Dome.");
    }

    /**
     * Passes the ten Divinação abilities. Rajada Vidente, Marca do Destino and Olhar Paralisante
     * each describe a mark that raises damage taken, each with its own figures: +15% for 5 s, +30%
     * for 10 s, and no number given. They are three separate texts, not one shared clause.
     */
    private static void divination() {
        // ----- Divinação -----
        Lang.ability("rajada_vidente", "Rajada Vidente", "Seer Blast",
            "Sempre ativa. 25% de chance de acertar um ponto fraco (×1,6); o alvo fica marcado por 5 s e leva +15% de todo dano que não é a sua Rajada (das irmãs, do Hex, das outras magias). A mira prefere quem está marcado.",
            "Always on. 25% chance to hit a weak point (×1.6); the target is marked for 5 s and takes +15% from all damage that isn't your Blast (sisters, Hex, other spells). Aim assist prefers marked targets.");
        // The list of structure names, ending in an ellipsis, matches item for item between the
        // two strings; Wundagore is left untranslated. Adepta/Adept is the same rank name that
        // Coquetel Instável uses.
        Lang.ability("pressentir", "Pressentir", "Sense",
            "Conjurar (R) (a principal da Divinação): na primeira vez abre a lista de alvos; depois, um toque repete o último alvo e segurar abre a lista. Minério: revela o escolhido num raio de 12. Bioma, mob ou animal: aponta o mais próximo. Na Adepta abre a aba de estruturas (vila, fortaleza, cidade antiga, Wundagore...): aponta a mais próxima e diz a distância, por 40 de Essência. Sem nada achado, não gasta Essência.",
            "Cast (R) (the Divination witch's main one): the first time it opens the target list; after that, a tap repeats the last target and holding opens the list. Ore: reveals the chosen one within 12 blocks. Biome, mob or animal: points to the nearest. At Adept the structures tab opens (village, stronghold, ancient city, Wundagore...): points to the nearest and gives the distance, for 40 Essence. If nothing is found, no Essence is spent.");
        Lang.ability("marca_do_destino", "Marca do Destino", "Mark of Fate",
            "Conjurar (R) mirando uma criatura. Por 10 s ela recebe +30% de dano de todos, e os ataques especiais dela aparecem com aviso.",
            "Cast (R) while aiming at a creature. For 10 s it takes +30% damage from everyone, and its special attacks are telegraphed.");
        // "3 ou mais" / "3 or more" sets the threshold below which a hit does not use up the
        // dodge. The 8 s interval and the 1 s warning appear in both strings.
        Lang.ability("premonicao", "Premonição", "Premonition",
            "Sempre ativa. A cada 8 s, você se esquiva sozinha do próximo projétil ou golpe que doa (3 ou mais; arranhões não gastam a esquiva); avisa 1 s antes de explosões e de ataques de chefe.",
            "Always on. Every 8 s you automatically dodge the next projectile or hit that hurts (3 or more; scratches don't use it up); warns 1 s before explosions and boss attacks.");
        // The entry uses two separate radii: 24 blocks for the outlined targets and 16 blocks for
        // the sisters who share the view.
        Lang.ability("clarividencia", "Clarividência", "Clairvoyance",
            "Conjurar (R). Por 8 s, todo hostil e inimigo a até 24 blocos aparece contornado através das paredes, na cor âmbar, para você e para as irmãs do coven a até 16 blocos; quem chega durante a visão também aparece, e os invisíveis também.",
            "Cast (R). For 8 s, every hostile and enemy within 24 blocks shows outlined through walls, in amber, for you and for coven sisters within 16 blocks; whoever arrives during the vision shows too, and so do the invisible.");
        Lang.ability("olhar_paralisante", "Olhar Paralisante", "Paralyzing Gaze",
            "Conjurar (R) mirando uma criatura: encare por 1 s e ela congela por 3 s (chefes: 1 s) e fica marcada, levando mais dano das irmãs.",
            "Cast (R) while aiming at a creature: stare for 1 s and it freezes for 3 s (bosses: 1 s) and stays marked, taking more damage from your sisters.");
        Lang.ability("destino_selado", "Destino Selado", "Sealed Fate",
            "Conjurar (R). Seus próximos 4 golpes (Rajada ou corpo a corpo) são críticos garantidos e ignoram armadura; feixe, Hex e veneno não gastam carga.",
            "Cast (R). Your next 4 strikes (Blast or melee) are guaranteed criticals that ignore armor; beams, Hex and poison don't use a charge.");
        Lang.ability("voz_dos_mortos", "Voz dos Mortos", "Voice of the Dead",
            "Conjurar (R) mirando ossos ou um túmulo: revela o baú mais próximo e o último lugar onde cada jogador online morreu.",
            "Cast (R) while aiming at bones or a grave: reveals the nearest chest and where every online player last died.");
        Lang.ability("tempo_nao_linear", "Tempo Não Linear", "Nonlinear Time",
            "Conjurar (R) marca o momento; nos 10 s seguintes, a tecla de novo te leva de volta a ele, com a posição, a vida e a Essência daquele instante.",
            "Cast (R) marks the moment; within the next 10 s, the key again takes you back to it, with that instant's position, health and Essence.");
        Lang.ability("olho_total", "Olho Total", "All-Seeing Eye",
            "Sempre ativa. Minérios raros brilham através da pedra até 8 blocos, e baús até 16.",
            "Always on. Rare ores glow through stone up to 8 blocks away, and chests up to 16.");
    }

    /**
     * Passes the ten Espírito abilities. Two identifiers differ from the names they carry:
     * roubar_efeito is shown as Exorcismo / Exorcism, and veu_de_almas as Forma Espectral /
     * Spectral Form. Searching for the display name will not find the identifier.
     */
    private static void spirit() {
        // ----- Espírito -----
        Lang.ability("rajada_faminta", "Rajada Faminta", "Hungry Blast",
            "Sempre ativa. 15% do dano da Rajada vira Essência.",
            "Always on. 15% of your Blast damage becomes Essence.");
        // This text fixes figures that other Espírito entries reuse: the 25% execution threshold
        // (also in Ceifa) and the base range of 8 (raised to 12 by Drenar a Distância). Traced
        // with a Blast of 10: 1 + 3.5 = 4.5 drained per second, healing 2.25.
        Lang.ability("drenar", "Drenar", "Drain",
            "Segure Conjurar (R) (a principal do Espírito, no R) mirando uma criatura: um fio de almas tira 1 + 35% da sua Rajada de vida por segundo, cura você com metade, dá Essência, deixa o alvo lento e preso no Grilhão da Alma (cura pela metade, não teleporta, não voa). Mobs abaixo de 25% são executados: +10 de Essência, 1,5 coração, um Fragmento de Alma, o dom do mob e uma alma do Véu; segurando a tecla, o fio salta para o inimigo mais perto. Jogadoras nunca são executadas: abaixo de 25% o fio fere em dobro, e numa bruxa ele bebe a Essência dela (nunca abaixo de 15). Alcance 8. A Rajada continua saindo enquanto você drena. Chefes: 3 s de dreno arrancam 5% da vida.",
            "Hold Cast (R) (the Spirit's main one, on R) on a creature: a soul tether drains 1 + 35% of your Blast health per second, heals you for half, grants Essence, slows the target and locks it in the Soul Shackle (half healing, no teleporting, no flying). Mobs below 25% are executed: +10 Essence, 1.5 hearts, a Soul Fragment, the mob's gift and a Veil soul; while you keep holding the key, the tether leaps to the nearest enemy. Players are never executed: below 25% the tether hurts twice as much, and on a witch it drinks her Essence (never below 15). Range 8. Your Blast keeps firing while you drain. Bosses: 3 s of draining rips 5% of their health.");
        // Traced through the text with a Blast of 10: 3 + 6 = 9 on an unhurt target, or 13.5
        // against undead. The missing-health growth raises this toward double. The Shift hand-off
        // with Roxo Eterno is repeated in that entry's text.
        Lang.ability("roubar_efeito", "Exorcismo", "Exorcism",
            "Mirando uma criatura ou jogadora: arranca a alma dela. Dano de 3 + 60% da sua Rajada, que cresce com a vida que já falta (quase o dobro num alvo quase morto) e vale ×1,5 em mortos-vivos; o alvo fica no Grilhão da Alma. Os efeitos bons dele passam para você e ficam guardados. Se o mob fica abaixo do limite de execução, é executado como no Drenar e a alma dele se levanta como um Condenado servo por 20 s (até 2; o mais antigo vai embora). Com Shift, passa o efeito guardado mais antigo a uma irmã do coven (a mirada ou a mais perto), sem custo; com Roxo Eterno e nada guardado, passa um dom.",
            "While aiming at a creature or player: tears its soul out. Deals 3 + 60% of your Blast, growing with the health it is already missing (nearly double on an almost dead target) and ×1.5 against undead; the target is caught in the Soul Shackle. Its positive effects move to you and are stored. If a mob drops below the execution threshold, it is executed as with Drain and its soul rises as a servant Damned for 20 s (up to 2; the oldest leaves). With Shift, hands your oldest stored effect to a coven sister (the aimed one or the nearest), at no cost; with Eternal Purple and nothing stored, hands over a gift.");
        // The entry states two damage figures: 2 + 30% of Blast for each enemy passed and 2 + 20%
        // for the final burst. A Blast of 10 gives 5 and 4. Drenar, Ceifa and Exorcismo are named
        // here by display name.
        Lang.ability("veu_de_almas", "Forma Espectral", "Spectral Form",
            "Você vira alma por 4 s: nada te fere (só o vazio), anda 40% mais rápido, some da vista e os mobs que te caçavam te perdem. Cada inimigo que você atravessa ou roça é drenado uma vez: 2 + 30% da Rajada, você cura metade do que tirou e ele fica no Grilhão. No fim, as almas estouram em volta (2 + 20% da Rajada, raio 3). Cada mob executado (Drenar, Ceifa, Exorcismo) tira 3 s da recarga. Com Shift, a Troca de Almas: você troca de lugar com a criatura mirada, até 24 blocos (inimiga ou irmã do coven; chefes não).",
            "You become a soul for 4 s: nothing hurts you (only the void), you move 40% faster, vanish from sight and mobs hunting you lose you. Each enemy you pass through or brush is drained once: 2 + 30% of your Blast, you heal half of what you took and it is caught in the Shackle. At the end the souls burst around you (2 + 20% of your Blast, radius 3). Each mob you execute (Drain, Reap, Exorcism) cuts 3 s off the cooldown. With Shift, Soul Swap: you trade places with the aimed creature, up to 24 blocks (enemy or coven sister; not bosses).");
        // The gift durations of 3 min, or 10 with Roxo Eterno, repeat the 10 min stated in the
        // roxo_eterno entry. Both texts must change together.
        Lang.ability("ceifa", "Ceifa", "Reap",
            "Uma foice de almas corta à sua frente (cone de 6 blocos): fere 2 + 50% da sua Rajada e executa os mobs abaixo de 25% (não chefes), cada um contando como uma drenagem: Essência, cura, Fragmento, o dom do mob, uma alma do Véu e Marca da Morte. Jogadoras não são executadas: levam o dano, e o dobro se estiverem abaixo de 25%. Os dons roubados vêm das execuções, com o tempo inteiro (3 min; 10 com Roxo Eterno).",
            "A scythe of souls cuts in front of you (6-block cone): deals 2 + 50% of your Blast and executes mobs below 25% (not bosses), each one counting as a drain: Essence, healing, a Fragment, the mob's gift, a Veil soul and Death Mark. Players are not executed: they take the damage, doubled below 25%. Stolen gifts come from executions, for the full time (3 min; 10 with Eternal Purple).");
        // Traced with a Blast of 10: the main target loses 4.5 per second and each of up to 2
        // split targets loses half of that, 2.25.
        Lang.ability("drenar_a_distancia", "Drenar a Distância", "Distant Drain",
            "Sempre ativa. O Drenar alcança até 12 blocos (em vez de 8) e o fio se parte: até 2 inimigos em volta do alvo (a 4 blocos) levam metade do dano, ficam lentos e presos no Grilhão da Alma, e você se cura com o que eles perdem.",
            "Always on. Drain reaches up to 12 blocks (instead of 8) and the tether splits: up to 2 enemies around the target (within 4 blocks) take half the damage, are slowed and locked in the Soul Shackle, and you heal from what they lose.");
        Lang.ability("roubar_magia", "Roubar Magia", "Steal Magic",
            "Mirando qualquer criatura ou jogadora: numa jogadora, corta o que ela lançava, Silencia por 3 s e trava a magia do R dela por 5 s; se for bruxa, você guarda uma carga da magia dela. Num conjurador (bruxa, evocador, cultista...), cancela o feitiço e guarda a carga. Em qualquer outro mob, corta o golpe e deixa Fraco. Com Shift e carga guardada, solta a carga no alvo, grátis.",
            "While aiming at any creature or player: on a player, cuts what she was casting, Silences her for 3 s and locks the spell on her R for 5 s; if she is a witch, you store a charge of her magic. On a caster (witch, evoker, cultist...), cancels the spell and stores the charge. On any other mob, cuts its attack and weakens it. With Shift and a stored charge, releases the charge at the target, free.");
        // Traced: the +60 cap is reached after 60 / 2 × 10 = 300 Soul Fragments consumed.
        Lang.ability("abundancia_roubada", "Abundância Roubada", "Stolen Abundance",
            "Sempre ativa. +2 de Essência máxima a cada 10 Fragmentos de Alma consumidos (até +60).",
            "Always on. +2 max Essence for every 10 Soul Fragments consumed (up to +60).");
        // The range of 8 matches Drenar's base range. Traced with a Blast of 10: each target loses
        // 1 + 4 = 5 per second, or 40 over the full 8 s.
        Lang.ability("drenagem_total", "Drenagem Total", "Total Drain",
            "Conjurar (R). Por 8 s, hostis e inimigos num raio de 8 perdem 1 + 40% da sua Rajada de vida por segundo, ficam lentos, presos no Grilhão da Alma e são puxados até você, que se cura com parte do dano. Poupa aldeões, animais e aliados. Soma 15 à Marca da Morte. Sem inimigos por perto, não gasta nada.",
            "Cast (R). For 8 s, hostiles and enemies within 8 blocks lose 1 + 40% of your Blast health per second, are slowed, locked in the Soul Shackle and pulled toward you, and you heal from part of the damage. Spares villagers, animals and allies. Adds 15 to the Death Mark. With no enemies nearby, nothing is spent.");
        Lang.ability("roxo_eterno", "Roxo Eterno", "Eternal Purple",
            "Sempre ativa. Guarda 2 dons ao mesmo tempo, com 10 min cada, e o Exorcismo com Shift pode repassar um dom a uma irmã.",
            "Always on. Holds 2 gifts at once, 10 min each, and Exorcism with Shift can hand a gift to a sister.");
    }

    /**
     * Passes the twelve Poções abilities. Five entries describe cauldron content or recipes rather
     * than a cast: Mão Alquímica, both Receitas Exclusivas, Transmutação and Elixir Supremo. Their
     * texts name no key letter.
     */
    private static void potions() {
        // ----- Poções -----
        Lang.ability("rajada_alquimica", "Rajada Alquímica", "Alchemical Blast",
            "Sempre ativa. Cada acerto aplica veneno, lentidão ou fraqueza por 3 s, ao acaso (em mortos-vivos, o veneno vira Murchar).",
            "Always on. Each hit applies poison, slowness or weakness for 3 s, at random (on undead, poison becomes Wither).");
        // The word "vanilla" is kept as the same word in both the Portuguese and English strings.
        Lang.ability("mao_alquimica", "Mão Alquímica", "Alchemical Hand",
            "Sempre ativa. Libera o Caldeirão da Bruxa e as receitas equivalentes às vanilla, com +50% de duração.",
            "Always on. Unlocks the Witch's Cauldron and the vanilla-equivalent recipes, with +50% duration.");
        Lang.ability("nevoa", "Névoa", "Mist",
            "Sempre ativa. Qualquer frasco pode ser arremessado com Shift, virando uma nuvem na área.",
            "Always on. Any flask can be thrown with Shift, becoming an area cloud.");
        // The entry carries three separate figures that must match across languages: 10 blocks, 5
        // s since the hit, and once every 30 s.
        Lang.ability("destilacao", "Destilação", "Distillation",
            "Sempre ativa. Quando morre a até 10 blocos um mob que você feriu nos últimos 5 s, você extrai dele sozinha uma Essência Destilada e mais um item do loot dele. Uma vez a cada 30 s, sem custo.",
            "Always on. When a mob you hurt in the last 5 s dies within 10 blocks, you pull a Distilled Essence and one more item of its loot from it on your own. Once every 30 s, at no cost.");
        Lang.ability("frasco_de_breu", "Frasco de Breu", "Pitch Flask",
            "Conjurar (R): arremessa um frasco conjurado que estoura em raio 2,5. Os inimigos ficam cegos e com Lentidão II por 3 s (chefes: 1 s), e os monstros cegados esquecem o alvo e não acham ninguém nesse tempo. Poupa as irmãs, os bichos e os aldeões.",
            "Cast (R): throws a conjured flask that bursts in a 2.5 radius. Enemies are blinded and get Slowness II for 3 s (bosses: 1 s), and blinded monsters forget their target and can't find anyone in that time. Spares sisters, pets and villagers.");
        // The four tiers Aprendiz, Adepta, Mestra and Suprema map in order to Apprentice, Adept,
        // Master and Supreme. Mestra and Suprema are written as additions ("+") to the tier before
        // them, not as full lists.
        Lang.ability("coquetel_instavel", "Coquetel Instável", "Unstable Cocktail",
            "Conjurar (R) (a principal das Poções, desde a Aprendiz). Segure Conjurar (R) para ver onde a nuvem cai (até 16 blocos) e solte: o frasco conjurado cai ali, sem gastar item; a nuvem só pega inimigos. Aprendiz: nuvem de Veneno I + Lentidão I, raio 3, por 4 s. Adepta: Veneno II + Lentidão II, raio 4, por 6 s. Mestra: + Fraqueza. Suprema: + Murchar.",
            "Cast (R) (the Potions witch's main one, from Apprentice). Hold Cast (R) to see where the cloud lands (up to 16 blocks) and release: the conjured flask falls there, without using an item; the cloud only hits enemies. Apprentice: a Poison I + Slowness I cloud, radius 3, for 4 s. Adept: Poison II + Slowness II, radius 4, for 6 s. Master: + Weakness. Supreme: + Wither.");
        // This is the only entry that names the wheel key (V); the other casts in this class name
        // R.
        Lang.ability("balsamo", "Bálsamo", "Balm",
            "Pela roda (V). Quebra um frasco conjurado aos seus pés: você, as aliadas do coven e os seus bichos e invocações num raio de 4 curam 4 corações, ganham Regeneração II por 4 s e perdem um efeito negativo.",
            "From the wheel (V). Shatters a conjured flask at your feet: you, coven allies and your pets and summons within 4 blocks heal 4 hearts, gain Regeneration II for 4 s and lose one harmful effect.");
        Lang.ability("receitas_exclusivas_i", "Receitas Exclusivas I", "Exclusive Recipes I",
            "Sempre ativa. Libera a tabela exclusiva I no caldeirão: Voo Menor, Pequenez, Gigantismo, Olhos de Gato e Sorte Verdadeira.",
            "Always on. Unlocks exclusive table I in the cauldron: Lesser Flight, Smallness, Gigantism, Cat Eyes and True Luck.");
        // Table II lists six recipes, again with matching count and order. Maré de Essência /
        // Essence Tide reuses the Essence name seen across the class.
        Lang.ability("receitas_exclusivas_ii", "Receitas Exclusivas II", "Exclusive Recipes II",
            "Sempre ativa. Libera a tabela exclusiva II no caldeirão: Invisibilidade Plena, Pressa, Juventude, Vínculo, Pele de Pedra e Maré de Essência.",
            "Always on. Unlocks exclusive table II in the cauldron: True Invisibility, Haste, Youth, Bond, Stone Skin and Essence Tide.");
        // Traced ratios: iron to gold and gold to diamond are 8 to 1, while amethyst blocks
        // convert 8 to 8.
        Lang.ability("transmutacao", "Transmutação", "Transmutation",
            "Ritual no caldeirão, 1 vez por dia de jogo: 8 ferros viram 1 ouro; 8 ouros viram 1 diamante; 8 blocos de ametista viram 8 ametistas brotantes.",
            "Cauldron ritual, once per game day: 8 iron become 1 gold; 8 gold become 1 diamond; 8 amethyst blocks become 8 budding amethyst.");
        // "até 3" / "up to 3" appears twice: up to 3 flasks go in, and up to 3 effects come out in
        // the single flask.
        Lang.ability("elixir_supremo", "Elixir Supremo", "Supreme Elixir",
            "Receita no caldeirão: Quintessência + até 3 frascos viram um só frasco com até 3 efeitos de 20 min.",
            "Cauldron recipe: Quintessence + up to 3 flasks become a single flask with up to 3 effects lasting 20 min.");
        // Traced through the text: a 3 s negative effect, like those from Rajada Alquímica, would
        // last 1.5 s on the drinker.
        Lang.ability("sangue_alquimico", "Sangue Alquímico", "Alchemical Blood",
            "Sempre ativa. Beber um frasco cura 4 corações e dá 20 de Essência; efeitos negativos duram metade em você.",
            "Always on. Drinking a flask heals 4 hearts and grants 20 Essence; negative effects last half as long on you.");
    }
}
