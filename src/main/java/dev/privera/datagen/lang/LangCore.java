/*
 * Supplies the Portuguese and English text for the mod's translation keys. Every string reaches
 * Lang.add as a key, then the Portuguese text, then the English text. register() is the only
 * non-private entry point. It writes identity, keybinding, specialty, rank, armor-set, HUD,
 * screen, command and message strings directly, then calls targets(), rituals(), subtitles() and
 * deaths() in that order. specialty() and specialtyCard() build several keys from one specialty
 * id. The ritual-name, craft, subtitle and death tables are rows of {suffix, Portuguese, English}
 * that loops turn into keys. targets() looks up each option id reported by AbilityOptions in the
 * TARGET_NAMES map and throws when an option has no name.
 */
package dev.privera.datagen.lang;

import dev.privera.Privera;
import dev.privera.ability.AbilityOptions;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Nucleo: teclas, especialidades, ranks, set, HUD, atalhos da roda e magia do clique. */
final class LangCore {
    /**
     * Private and never called here, so no instance is ever created; all work goes through the
     * static methods.
     */
    private LangCore() {}

    /**
     * Runs its blocks top to bottom with no branching. Texts containing %s are format strings, so
     * whoever formats them must pass one argument per slot, in order. %% stands for a literal
     * percent sign, and %1$s / %2$s pick arguments by position.
     */
    static void register() {
        // === Identidade ===
        Lang.add("itemGroup.privera", "Witches' Road", "Witches' Road");
        // The key category gets the same title as the item group above, identical in both
        // languages.
        Lang.add("key.categories.privera", "Witches' Road", "Witches' Road");
        Lang.add("key.privera.telecinese", "Hex e Telecinese: toque = Hex ou puxar · segurar = Telecinese", "Hex & Telekinesis: tap = Hex or pull · hold = Telekinesis");
        // This call is split over three lines only for length; it still passes the key, the
        // Portuguese text and the English text, like every other call.
        Lang.add("key.privera.slot_1",
            "Conjurar a magia escolhida: toque lança · segurar mira · Shift = alternativa",
            "Cast the chosen spell: tap casts · hold aims · Shift = alternate");

        // The default binding is only written into the text; nothing here reads the real binding,
        // so this description has to be edited by hand if the default changes.
        Lang.add("key.privera.dodge", "Esquiva (padrão: Shift + Espaço no chão)", "Dodge (default: Shift + Space on the ground)");
        // One slot: passing "Hex" yields "Hex pronta no R" and "Hex ready to cast".
        Lang.add("message.privera.spell_selected", "%s pronta no R", "%s ready to cast");
        Lang.add("message.privera.magia_shift_release", "Sem alvo. Shift solta a carga guardada.", "No target. Shift releases the stored charge.");

        // A single %s holds the whole list, so several clashing keys must arrive as one
        // already-joined argument; "R, G" gives "these keys clash with another mod: R, G. Change
        // them in Controls › Witches' Road."
        Lang.add("message.privera.key_conflict", "Witches' Road: estas teclas batem com outro mod: %s. Troque em Controles › Witches' Road.", "Witches' Road: these keys clash with another mod: %s. Change them in Controls › Witches' Road.");

        Lang.add("key.privera.wheel", "Grimório: segurar abre e soltar escolhe · toque deixa aberto", "Grimoire: hold opens, release picks · tap keeps it open");
        Lang.add("key.privera.backpack", "Abrir a Mochila da Bruxa", "Open the Witch's Backpack");
        Lang.add("key.privera.hood", "Esconder chapéu", "Toggle hat");
        Lang.add("key.privera.force_cast", "Forçar magia (segure + botão direito)", "Force spell (hold + right click)");

        // === Especialidades ===
        specialty("divination", "Divinação", "Divination", "Âmbar · Ar. Informação e exploração: marca, prevê e acerta pontos fracos.", "Amber · Air. Information and exploration: marks, foresees and strikes weak points.");
        // Like the call above, this writes specialty.privera.potions as "Poções"/"Potions" and
        // specialty.privera.potions.desc as the summary. The five ids used with specialty() are
        // the same ones the card, set and bonus keys use as suffixes.
        specialty("potions", "Poções", "Potions", "Magenta · Água. Buffs, cura e alquimia no Caldeirão da Bruxa.", "Magenta · Water. Buffs, healing and alchemy in the Witch's Cauldron.");
        specialty("protection", "Proteção", "Protection", "Laranja · Fogo. Defesa e controle de área: absorve o dano e devolve.", "Orange · Fire. Defense and area control: absorbs damage and returns it.");
        specialty("green", "Verde", "Green", "Verde · Terra. Terreno, cultivo, vida e morte; invoca torretas e lobos de raiz.", "Green · Earth. Terrain, farming, life and death; summons turrets and root wolves.");
        specialty("spirit", "Espírito", "Spirit", "Roxo · Espírito, o quinto elemento. Roubo de poder, mas drenar atrai a Morte.", "Purple · Spirit, the fifth element. Power theft, but draining attracts Death.");

        // === Cartões do despertar e do altar do renascimento ===
        // role/blast/unique/coven/weakness: 0 = PT, 1 = EN
        specialtyCard("divination", new String[]{"Batedora e assassina", "Scout and assassin"},
            new String[]{"acerta pontos fracos (crítico) e marca o alvo: todo o outro dano nele aumenta.", "hits weak points (crits) and marks the target: all other damage to it goes up."},
            new String[]{"acha minérios e estruturas, vê através da pedra, esquiva com a Premonição e volta no tempo.", "finds ores and structures, sees through stone, dodges with Premonition and rewinds time."},
            new String[]{"as aliadas veem os monstros em volta e recebem os avisos de Premonição.", "allies see nearby monsters outlined and get your Premonition warnings."},
            new String[]{"não tem cura nem escudo.", "no healing and no shield."});
        // Writes specialty.privera.potions.role, .blast, .unique, .coven and .weakness. The id
        // must equal the one passed to specialty() above so that the card keys and the name key
        // share one prefix.
        specialtyCard("potions", new String[]{"Alquimista e controle de área", "Alchemist and area control"},
            new String[]{"cada acerto aplica veneno, lentidão ou fraqueza por alguns segundos.", "each hit applies poison, slowness or weakness for a few seconds."},
            new String[]{"o Caldeirão da Bruxa com poções exclusivas, a Transmutação e frascos que qualquer uma pode usar.", "the Witch's Cauldron with exclusive potions, Transmutation and flasks anyone can use."},
            new String[]{"as poções que você bebe também valem para as aliadas.", "potions you drink also work on your allies."},
            new String[]{"depende de preparo: sem poções guardadas, rende pouco.", "needs preparation: without potions in stock, she does little."});
        specialtyCard("protection", new String[]{"Tanque de contra-ataque", "Counter-attack tank"},
            new String[]{"cada acerto dá absorção, e o dano que você bloqueia volta como Retaliação.", "each hit grants absorption, and the damage you block comes back as Retaliation."},
            new String[]{"guarda permanente contra monstros, salva aliadas da morte e quebra maldições.", "a permanent ward against monsters, saves allies from death and breaks curses."},
            new String[]{"as aliadas por perto recebem menos dano.", "nearby allies take less damage."},
            new String[]{"pouca mobilidade e pouco dano sem a Retaliação carregada.", "little mobility and little damage without Retaliation charged."});
        specialtyCard("green", new String[]{"Invocadora e terraformadora", "Summoner and terraformer"},
            new String[]{"deixa espinhos no chão e prende o alvo por um instante.", "leaves thorns on the ground and roots the target for a moment."},
            new String[]{"molda o terreno, cultiva em escala e invoca torretas de espinhos e lobos de raiz.", "shapes terrain, farms at scale and summons thorn turrets and root wolves."},
            new String[]{"as aliadas sobre a grama se curam devagar.", "allies standing on grass slowly heal."},
            new String[]{"terreno e invocações só funcionam sobre blocos naturais (fraca no End e em estruturas).", "terrain and summons only work on natural blocks (weak in the End and in structures)."});
        specialtyCard("spirit", new String[]{"Ladra de poder", "Power thief"},
            new String[]{"parte do dano vira Essência para você.", "part of the damage becomes Essence for you."},
            new String[]{"drena vida e Essência e rouba efeitos, dons de monstros e até feitiços.", "drains life and Essence, and steals effects, mob gifts and even spells."},
            new String[]{"passa Essência e efeitos roubados para as aliadas.", "passes Essence and stolen effects to allies."},
            new String[]{"regenera Essência pela metade e precisa drenar, e drenar atrai a Morte.", "regenerates Essence at half speed and must drain, and draining draws Death to you."});

        // === Ranks ===
        Lang.add("rank.privera.aprendiz", "Aprendiz", "Apprentice");
        // The five rank suffixes, aprendiz through suprema, are the same words that the
        // unknown_rank command text tells the player to type.
        Lang.add("rank.privera.praticante", "Praticante", "Practitioner");
        Lang.add("rank.privera.adepta", "Adepta", "Adept");
        Lang.add("rank.privera.mestra", "Mestra", "Master");
        Lang.add("rank.privera.suprema", "Suprema", "Supreme");

        // === Conjuntos e materiais ===
        Lang.add("set.privera.divination", "Vestes da Vidente", "Seer's Vestments");
        // Armor-set names are keyed by the same five specialty ids as specialty(), one per
        // specialty.
        Lang.add("set.privera.potions", "Vestes da Alquimista", "Alchemist's Vestments");
        Lang.add("set.privera.protection", "Vestes da Guardiã", "Guardian's Vestments");
        Lang.add("set.privera.green", "Vestes da Jardineira", "Gardener's Vestments");
        Lang.add("set.privera.spirit", "Vestes do Espírito", "Spirit Vestments");
        // Fabric tiers follow tooltip.privera.fabric.<tier>: simples here, then encantado, lunar
        // and sombrio below.
        Lang.add("tooltip.privera.fabric.simples", "Tecido Simples", "Simple Fabric");

        Lang.add("tooltip.privera.fabric.encantado", "Tecido Encantado", "Enchanted Fabric");
        Lang.add("tooltip.privera.fabric.lunar", "Tecido Lunar", "Lunar Fabric");
        Lang.add("tooltip.privera.fabric.sombrio", "Tecido Sombrio", "Shadow Fabric");
        // One slot: "Lunar" gives the tooltip line "Embroidery: Lunar".
        Lang.add("tooltip.privera.embroidery", "Bordado: %s", "Embroidery: %s");
        Lang.add("tooltip.privera.hood_hidden", "Chapéu escondido", "Hat hidden");

        // === Mensagens ===
        Lang.add("hud.privera.essence", "Essência %s/%s", "Essence %s/%s");
        // Two slots, current value then maximum: 40 and 100 give "Maestria 40/100" and "Mastery
        // 40/100".
        Lang.add("hud.privera.mastery", "Maestria %s/%s", "Mastery %s/%s");
        // Short forms for tight HUD space. The Essence one is just the two numbers, for example
        // "40/100", and is identical in both languages.
        Lang.add("hud.privera.essence_short", "%s/%s", "%s/%s");
        Lang.add("hud.privera.mastery_short", "M %s/%s", "M %s/%s");

        // %% is an escaped percent, so 75 gives "Duas mãos · 75%" and "Both hands · 75%". A lone %
        // would not format as a literal percent sign.
        Lang.add("hud.privera.hands.two", "Duas mãos · %s%%", "Both hands · %s%%");
        // Same escape: 50 gives "One hand · 50% power".
        Lang.add("hud.privera.hands.one", "Uma mão · %s%% da força", "One hand · %s%% power");
        Lang.add("hud.privera.hands.none", "Mãos ocupadas · sem magia", "Hands busy · no spells");
        Lang.add("message.privera.hands_busy", "Mãos ocupadas: solte um item para conjurar.", "Hands busy: free a hand to cast.");

        Lang.add("screen.privera.awakening", "Despertar", "Awakening");
        Lang.add("screen.privera.awakening.subtitle", "Toda bruxa nasce com uma especialidade. Qual é a sua?", "Every witch is born with a specialty. What is yours?");
        Lang.add("screen.privera.awakening.note", "Dá para trocar depois com o Renascimento no Altar (a Maestria fica). Esc: decidir depois.", "You can switch later with Rebirth at the Altar (Mastery stays). Esc: decide later.");
        Lang.add("screen.privera.awakening.confirm", "Despertar como %s", "Awaken as %s");
        // The leading space is part of the value, so text placed before it needs no trailing space
        // of its own: "Proteção" followed by this reads "Proteção (atual)".
        Lang.add("screen.privera.awakening.current", " (atual)", " (current)");
        // These four colon-ended labels have the same names as the .blast, .unique, .coven and
        // .weakness card keys that specialtyCard() writes.
        Lang.add("screen.privera.awakening.blast", "Rajada:", "Blast:");
        Lang.add("screen.privera.awakening.unique", "Só ela:", "Unique:");
        Lang.add("screen.privera.awakening.coven", "No coven:", "In a coven:");
        Lang.add("screen.privera.awakening.weakness", "Fraqueza:", "Weakness:");
        // Eixos do resumo da especialidade.
        Lang.add("screen.privera.awakening.axis.dano", "Dano", "Damage");
        // There are six axis labels, all under screen.privera.awakening.axis.<name>, with
        // Portuguese-word suffixes such as dano and sobrevivencia.
        Lang.add("screen.privera.awakening.axis.sobrevivencia", "Sobrevivência", "Survival");
        Lang.add("screen.privera.awakening.axis.controle", "Controle", "Control");
        Lang.add("screen.privera.awakening.axis.exploracao", "Exploração", "Exploration");
        Lang.add("screen.privera.awakening.axis.construcao", "Construção", "Building");
        Lang.add("screen.privera.awakening.axis.coven", "Coven", "Coven");

        Lang.add("screen.privera.rebirth", "Renascimento", "Rebirth");
        Lang.add("screen.privera.rebirth.subtitle", "Escolha a nova especialidade. A Maestria continua com você.", "Choose your new specialty. Your Mastery stays with you.");
        Lang.add("screen.privera.rebirth.note", "O rank e as habilidades recomeçam na nova especialidade. Esc: decidir depois.", "Your rank and abilities start over in the new specialty. Esc: decide later.");
        Lang.add("screen.privera.rebirth.confirm", "Renascer como %s", "Be reborn as %s");
        Lang.add("screen.privera.random", "Sortear", "Draw at random");
        Lang.add("screen.privera.random.tip", "Uma das cinco, ao acaso, e você desperta na hora.", "One of the five, at random, and you awaken right away.");
        Lang.add("message.privera.diary_given", "Você recebeu o Diário da Bruxa. Abra-o (clique direito) para despertar a sua magia.", "You received the Witch's Diary. Open it (right click) to awaken your magic.");

        // There is one key per element. The spirit key is shaped like the others, but its text
        // says "beyond the elements" instead of naming an element.
        Lang.add("element.privera.air", "Ar", "Air");
        Lang.add("element.privera.water", "Água", "Water");
        Lang.add("element.privera.fire", "Fogo", "Fire");
        Lang.add("element.privera.earth", "Terra", "Earth");
        Lang.add("element.privera.spirit", "Além dos elementos", "Beyond the elements");

        Lang.add("screen.privera.wheel", "Roda de habilidades", "Ability wheel");
        Lang.add("screen.privera.wheel.empty", "Nenhuma ativa desbloqueada ainda.", "No active abilities unlocked yet.");
        // One slot: 25 gives "25 Ess." in both languages.
        Lang.add("screen.privera.wheel.cost", "%s Ess.", "%s Ess.");
        Lang.add("screen.privera.wheel.assign", "Solte ou clique: vai para o G", "Release or click: it goes on G");
        Lang.add("screen.privera.wheel.hint", "Aponte uma habilidade com o mouse", "Point at an ability with the mouse");
        // Atalhos utilitarios da roda.
        Lang.add("screen.privera.wheel.utility.hood", "Capuz: esconder ou mostrar", "Hood: hide or show");
        Lang.add("screen.privera.wheel.utility.lock_hand", "Mão livre: travar este slot", "Free hand: lock this slot");
        Lang.add("screen.privera.wheel.utility.magic", "Rajada do clique direito: ligar ou desligar", "Right-click Blast: on or off");
        Lang.add("screen.privera.wheel.utility.journey", "Jornada da Bruxa", "Witch's Journey");
        Lang.add("screen.privera.wheel.utility.backpack", "Mochila da Bruxa", "Witch's Backpack");
        Lang.add("screen.privera.wheel.utility.ring", "Anel de Funda: abrir o portal (Shift: gravar este lugar)", "Sling Ring: open the portal (Shift: record this place)");
        // Three slots in order. 20, 8 and 3 give "Cost 20 · Cooldown 8s · Ready in 3s"; each "s"
        // after a slot is a literal letter.
        Lang.add("screen.privera.wheel.detail", "Custo %s · Recarga %ss · Pronta em %ss", "Cost %s · Cooldown %ss · Ready in %ss");
        Lang.add("screen.privera.targets", "Escolha o alvo", "Choose the target");
        // Two slots, value then cap: 41 and 100 give "Mastery 41 (cap 100)".
        Lang.add("message.privera.mastery_up", "Maestria %s (teto %s)", "Mastery %s (cap %s)");
        Lang.add("message.privera.magic_on", "Magia ligada", "Magic on");
        Lang.add("message.privera.magic_off", "Magia desligada: o clique direito, o pulo e as teclas voltam ao normal (B ou /magia ligar liga de novo)", "Magic off: right click, jump and keys are back to normal (B or /magic turns it back on)");
        Lang.add("hud.privera.magic_off", "Magia desligada (B)", "Magic off (B)");
        Lang.add("message.privera.rajada_on", "Rajada do clique direito ligada", "Right-click Blast on");
        Lang.add("message.privera.rajada_off", "Rajada do clique direito desligada: o clique é só do item (Alt + clique ainda força)", "Right-click Blast off: the click belongs to the item (Alt + click still forces it)");
        // One slot for whatever the caller supplies: "B" gives "Blast off (B)".
        Lang.add("hud.privera.rajada_off", "Rajada desligada (%s)", "Blast off (%s)");
        Lang.add("key.privera.toggle_magic", "Ligar/desligar a Rajada do clique direito", "Toggle right-click Blast");
        Lang.add("key.privera.lock_hand", "Mão livre (travar slot)", "Free hand (lock slot)");
        // One slot: 3 gives "Free hand on slot 3: picked-up items no longer go there". The busy
        // variant below takes the same single argument.
        Lang.add("message.privera.hand_locked", "Mão livre no slot %s: itens apanhados não vão mais para ele", "Free hand on slot %s: picked-up items no longer go there");
        Lang.add("message.privera.hand_locked_busy", "Mão livre no slot %s, mas ele ainda tem um item: tire-o para a mão ficar livre", "Free hand on slot %s, but it still holds an item: take it out to free your hand");
        Lang.add("message.privera.hand_unlocked", "Mão livre destravada", "Free hand unlocked");
        Lang.add("message.privera.glide_exhausted", "Sem Essência para planar", "Out of Essence to glide");
        Lang.add("message.privera.hex_rolled", "Hex:", "Hex:");

        // Fifteen outcome keys follow, each shaped hex.privera.outcome.<suffix> with a Portuguese
        // suffix such as tropeco or olho_mau.
        Lang.add("hex.privera.outcome.tropeco", "Tropeço", "Trip");
        Lang.add("hex.privera.outcome.lentidao", "Lentidão", "Slowness");
        Lang.add("hex.privera.outcome.fraqueza", "Fraqueza", "Weakness");
        Lang.add("hex.privera.outcome.azar", "Azar", "Jinx");
        Lang.add("hex.privera.outcome.faisca", "Faísca", "Spark");
        Lang.add("hex.privera.outcome.desarme", "Desarme", "Disarm");
        Lang.add("hex.privera.outcome.queda", "Queda", "Fall");
        Lang.add("hex.privera.outcome.discordia", "Discórdia", "Discord");
        Lang.add("hex.privera.outcome.raio", "Raio", "Lightning");
        Lang.add("hex.privera.outcome.olho_mau", "Olho Mau", "Evil Eye");
        Lang.add("hex.privera.outcome.bile", "Bile", "Bile");
        Lang.add("hex.privera.outcome.grilhao", "Grilhão", "Shackle");
        Lang.add("hex.privera.outcome.espinhos", "Espinhos", "Thorns");
        Lang.add("hex.privera.outcome.sangria", "Sangria", "Bloodletting");
        Lang.add("hex.privera.outcome.realidade", "Realidade", "Reality");
        // One slot: 150 gives "The Road broke your cap: Mastery up to 150".
        Lang.add("message.privera.cap_up", "O Caminho quebrou o teto: Maestria até %s", "The Road broke your cap: Mastery up to %s");
        // Three slots in the same order in both languages: name, value, cap. A player named Witch1
        // with 40 and cap 100 reads "Witch1's Mastery: 40 (cap 100)". The English only turns the
        // name into a possessive; the argument order is unchanged.
        Lang.add("command.privera.mastery", "Maestria de %s: %s (teto %s)", "%s's Mastery: %s (cap %s)");
        Lang.add("command.privera.paths", "Caminhos concluídos de %s: %s (teto de Maestria %s)", "%s's completed Roads: %s (Mastery cap %s)");
        // Three slots whose order is the same in both languages, with the third shown in
        // parentheses.
        Lang.add("command.privera.specialty", "%s agora é bruxa %s (%s)", "%s is now a %s witch (%s)");
        Lang.add("command.privera.rank", "Rank de %s: %s", "%s's rank: %s");
        Lang.add("command.privera.essence", "Essência de %s cheia (%s)", "%s's Essence refilled (%s)");
        Lang.add("command.privera.unknown_specialty", "Especialidade desconhecida: %s (use divinacao, pocoes, protecao, verde ou espirito)", "Unknown specialty: %s (use divinacao, pocoes, protecao, verde or purpura)");
        Lang.add("command.privera.unknown_rank", "Rank desconhecido: %s (use aprendiz, praticante, adepta, mestra ou suprema)", "Unknown rank: %s (use aprendiz, praticante, adepta, mestra or suprema)");
        // One slot for the count: 3 gives "Coven registered with 3 witches."
        Lang.add("message.privera.coven_registered", "Coven registrado com %s bruxas.", "Coven registered with %s witches.");
        Lang.add("message.privera.hood_hidden", "Chapéu escondido", "Hat hidden");
        Lang.add("message.privera.hood_shown", "Chapéu visível", "Hat shown");
        Lang.add("message.privera.awakened", "Você despertou como bruxa de %s.", "You awakened as a %s witch.");
        Lang.add("message.privera.passive", "Essa habilidade é passiva.", "That ability is passive.");
        Lang.add("message.privera.not_awakened", "Você ainda não despertou.", "You have not awakened yet.");
        Lang.add("message.privera.locked", "Habilidade ainda bloqueada.", "Ability still locked.");
        Lang.add("hud.privera.rajada_ready", "Carregada!", "Charged!");
        Lang.add("message.privera.possessed", "Algo controla o seu corpo...", "Something controls your body...");
        // %ss is a slot followed by a literal s, so 5 gives "Em recarga: 5s" and "On cooldown:
        // 5s".
        Lang.add("message.privera.cooldown", "Em recarga: %ss", "On cooldown: %ss");
        Lang.add("message.privera.needs_natural_ground", "Precisa de chão natural sob os pés.", "Needs natural ground underfoot.");
        Lang.add("message.privera.no_essence", "Essência insuficiente.", "Not enough Essence.");
        Lang.add("message.privera.no_target", "Nenhum alvo.", "No target.");
        Lang.add("message.privera.already_holding", "Você já está segurando algo.", "You are already holding something.");

        // === Magia segurando a tecla ===
        Lang.add("hud.privera.aim.cost", "%s · %s Ess.", "%s · %s Ess.");
        Lang.add("hud.privera.aim.hint", "Solte a tecla para lançar · botão direito cancela", "Release the key to cast · right-click cancels");
        Lang.add("hud.privera.aim.hold", "Segurando · solte a tecla para terminar", "Holding · release the key to stop");
        Lang.add("hud.privera.aim.no_target", "Sem alvo ao alcance", "No target in range");
        Lang.add("hud.privera.aim.cancelled", "Cancelado · solte G", "Cancelled · release G");

        // === Categorias do menu de alvos ===
        Lang.add("target.privera.category.ore", "Minério", "Ore");
        // Category labels sit under target.privera.category.<name>. The ore, biome, structure and
        // mob names match the prefixes of the ids in TARGET_NAMES.
        Lang.add("target.privera.category.biome", "Bioma", "Biome");
        Lang.add("target.privera.category.structure", "Estrutura", "Structure");
        Lang.add("target.privera.category.mob", "Mob", "Mob");
        Lang.add("target.privera.category.animal", "Animal", "Animal");
        Lang.add("target.privera.category.mode", "Modo", "Mode");
        // === Alvos dos feiticos ===
        targets();

        // === Rituais, legendas e mortes ===
        rituals();
        // Like rituals() just above, subtitles() and deaths() run only after targets() has
        // returned. If any option has no name, targets() throws and register() ends with these
        // keys never added.
        subtitles();
        deaths();
    }

    /**
     * Holds corruption, ritual, altar, craft and fortification texts. Besides the direct calls, it
     * turns the ritualNames and oficios tables into keys with loops, so those keys appear in the
     * code only as suffixes inside the arrays.
     */
    private static void rituals() {
        // Follows the Curios slot-label pattern curios.identifier.<slot>. That is why the key sits
        // outside the privera namespace, and its suffix has to match the slot id.
        Lang.add("curios.identifier.grimoire", "Grimório", "Grimoire");
        // One slot: 12 gives "Corruption: 12".
        Lang.add("message.privera.corruption_up", "Corrupção: %s", "Corruption: %s");
        Lang.add("message.privera.whispers", "Vozes sussurram o seu nome...", "Voices whisper your name...");

        // === Rituais e falhas ===
        Lang.add("ritual.privera.rank_up", "O ritual aceitou o seu poder. Agora você é %s.", "The ritual accepted your power. You are now %s.");
        Lang.add("ritual.privera.embroidery", "O bordado brilha na peça.", "The embroidery glows on the piece.");
        // Foco and fluxo each take the count reached so far, while the 5 is fixed in the text: 3
        // gives "Focus completed (3/5): +max Essence."
        Lang.add("ritual.privera.foco", "Foco concluído (%s/5): +Essência máxima.", "Focus completed (%s/5): +max Essence.");
        Lang.add("ritual.privera.fluxo", "Fluxo concluído (%s/5): +regeneração.", "Flow completed (%s/5): +regeneration.");
        Lang.add("ritual.privera.renascimento", "A sua especialidade se desfaz. Escolha de novo.", "Your specialty unravels. Choose again.");
        Lang.add("ritual.privera.coven", "O coven foi selado com %s bruxas.", "The coven was sealed with %s witches.");
        // The hora and clima rituals each get two outcome texts (hora_dia/hora_noite and
        // clima_limpo/clima_chuva). Their name keys further down use only hora and clima.
        Lang.add("ritual.privera.hora_dia", "O sol obedece e nasce.", "The sun obeys and rises.");
        Lang.add("ritual.privera.hora_noite", "A noite cai ao seu comando.", "Night falls at your command.");
        Lang.add("ritual.privera.clima_limpo", "As nuvens se abrem.", "The clouds part.");
        Lang.add("ritual.privera.clima_chuva", "A chuva vem.", "The rain comes.");
        // One slot after the blessing text: 0 gives "... cleanses you. Corruption: 0".
        Lang.add("ritual.privera.purificacao", "A luz dos Vishanti limpa você. Corrupção: %s", "The light of the Vishanti cleanses you. Corruption: %s");
        Lang.add("ritual.privera.circulo_de_guarda", "A pedra desperta: nenhum mal nascerá à volta dela.", "The stone awakens: no evil will spawn around it.");

        // One slot for a rank name: "Adepta" gives "É preciso o rank Adepta."
        Lang.add("ritual.privera.fail.rank", "É preciso o rank %s.", "Requires the %s rank.");
        // One argument in both languages. English puts it before 's and Portuguese after "de", so
        // neither needs a second slot.
        Lang.add("message.privera.mother_song", "A Canção da Mãe de %s te trouxe de volta.", "%s's Mother's Song brought you back.");
        Lang.add("tooltip.privera.consecrated", "Consagrada", "Consecrated");
        Lang.add("message.privera.channel_broken", "A concentração se rompeu.", "Your focus broke.");
        Lang.add("message.privera.nothing_found", "Nada encontrado.", "Nothing found.");
        Lang.add("message.privera.option_rank_locked", "Esta busca abre no rank %s.", "This search opens at rank %s.");
        // Two slots: "Bioma" and "Adepta" give "Bioma (rank Adepta)" in both languages.
        Lang.add("target.privera.category_locked", "%s (rank %s)", "%s (rank %s)");
        // Two slots, name then distance: "Vila" and 120 give "Vila a 120 blocos."
        Lang.add("message.privera.structure_found", "%s a %s blocos.", "%s is %s blocks away.");
        // Five slots in a fixed order: the first, three comma-separated values, then one in
        // parentheses. Every call must pass all five.
        Lang.add("message.privera.last_death", "%s morreu por último em %s, %s, %s (%s).", "%s last died at %s, %s, %s (%s).");
        Lang.add("message.privera.nearest_chest", "Baú mais próximo", "Nearest chest");
        Lang.add("message.privera.needs_grave", "Precisa estar junto de ossos ou de um túmulo.", "You must be near bones or a grave.");
        Lang.add("message.privera.time_marked", "O momento foi marcado.", "The moment is marked.");
        Lang.add("message.privera.time_rewind", "O tempo volta atrás.", "Time turns back.");

        // === HUD e combate ===
        Lang.add("hud.privera.pointer", "%s: %s m", "%s: %s m");
        Lang.add("hud.privera.warning.explosion", "Explosão iminente!", "Explosion incoming!");
        Lang.add("hud.privera.warning.boss", "Ataque de chefe!", "Boss attack!");
        Lang.add("message.privera.too_healthy", "O alvo ainda está forte demais para drenar.", "The target is still too strong to drain.");
        Lang.add("message.privera.cant_affect", "Esse alvo não pode ser atingido (PvP desligado, mesmo time ou criativo).", "That target can't be affected (PvP off, same team or creative).");
        Lang.add("message.privera.silenced", "Silenciada: sem magia por alguns segundos.", "Silenced: no spells for a few seconds.");
        // One slot for the amount taken: 10 gives "A Spirit witch stole 10 of your Essence!"
        Lang.add("message.privera.essence_stolen", "Uma bruxa Espírito roubou %s da sua Essência!", "A Spirit witch stole %s of your Essence!");
        Lang.add("message.privera.no_effects", "O alvo não tem efeitos para roubar.", "The target has no effects to steal.");
        Lang.add("message.privera.no_ally", "Nenhum aliado do coven por perto.", "No coven ally nearby.");
        Lang.add("message.privera.nothing_to_give", "Nada roubado para repassar.", "Nothing stolen to pass on.");
        Lang.add("message.privera.no_gift", "Esse mob não tem um dom para roubar.", "This mob has no gift to steal.");
        Lang.add("message.privera.death_hunts", "A Morte veio cobrar a sua Marca.", "Death has come to collect your Mark.");
        Lang.add("message.privera.death_survived", "Você sobreviveu. A Morte se retira... por ora.", "You survived. Death withdraws... for now.");
        Lang.add("message.privera.death_bargain", "A Morte aceita a oferenda e parte.", "Death accepts the offering and departs.");

        // === Rituais extras ===
        Lang.add("ritual.privera.bencao", "Os Vishanti abençoam o seu dia.", "The Vishanti bless your day.");
        Lang.add("ritual.privera.semente_de_geodo", "A ametista desperta: um geodo começa a brotar.", "The amethyst awakens: a geode begins to bud.");

        // === Nomes dos rituais ===
        String[][] ritualNames = {
            {"rank_up", "Subir de Rank", "Rank Up"},
            {"embroidery", "Bordado", "Embroidery"},
            {"foco", "Foco", "Focus"},
            {"fluxo", "Fluxo", "Flow"},
            {"renascimento", "Renascimento", "Rebirth"},
            {"coven", "Laço do Coven", "Coven Bond"},
            {"hora", "Hora", "Time"},
            {"clima", "Clima", "Weather"},
            {"purificacao", "Purificação", "Purification"},
            {"circulo_de_guarda", "Círculo de Guarda", "Guard Circle"},
            {"bencao", "Bênção", "Blessing"},
            {"semente_de_geodo", "Semente de Geodo", "Geode Seed"},
            {"fortalecimento", "Fortalecimento", "Fortification"},
            {"oficio", "Ofício", "Craft"},
            {"obra", "Obra", "Work"},
        };
        // Each row is {suffix, Portuguese, English}, so {"hora", "Hora", "Time"} becomes the key
        // ritual.privera.name.hora. A row with fewer than three entries throws
        // ArrayIndexOutOfBoundsException.
        for (String[] r : ritualNames) {
            // Several rituals get both a message key and a name key. For example, foco gives
            // ritual.privera.foco above and ritual.privera.name.foco here; the two differ only by
            // the .name segment.
            Lang.add("ritual.privera.name." + r[0], r[1], r[2]);
        }

        Lang.add("ritual.privera.fail.wrong_rank", "Esse ritual não serve para o seu rank atual.", "This ritual does not match your current rank.");
        // One slot: 50 gives "Requires Mastery 50."
        Lang.add("ritual.privera.fail.mastery", "É preciso Maestria %s.", "Requires Mastery %s.");
        Lang.add("ritual.privera.fail.invalid", "O ritual não tomou forma.", "The ritual failed to take shape.");
        Lang.add("ritual.privera.fail.max_times", "Esse ritual já chegou ao limite.", "This ritual has reached its limit.");

        // === Ofícios ===
        Lang.add("ritual.privera.oficio", "%s: %s× %s.", "%s: %s× %s.");
        // Takes four slots instead of three, the extra last one filling the affinity phrase. For
        // the plain form above, "Refino Arcano", 4 and "Quartzo" give "Refino Arcano: 4× Quartzo."
        Lang.add("ritual.privera.oficio_afinidade", "%s: %s× %s (afinidade de %s: rendimento dobrado).", "%s: %s× %s (%s affinity: double yield).");
        // There are 23 rows here, so the loop below writes 23 keys under the oficio.privera. root,
        // which is separate from the ritual.privera.oficio message keys.
        String[][] oficios = {
            {"condensar", "Condensar Essência", "Condense Essence"},
            {"refino_arcano", "Refino Arcano", "Arcane Refining"},
            {"sublimacao", "Sublimação", "Sublimation"},
            {"chamado_do_vazio", "Chamado do Vazio", "Call of the Void"},
            {"eco_profundo", "Eco Profundo", "Deep Echo"},
            {"verruga_brotada", "Verruga Brotada", "Sprouted Wart"},
            {"fogo_destilado", "Fogo Destilado", "Distilled Fire"},
            {"lagrima_destilada", "Lágrima Destilada", "Distilled Tear"},
            {"quartzo_da_terra", "Quartzo da Terra", "Earth Quartz"},
            {"forja_consagrada", "Forja Consagrada", "Consecrated Forge"},
            {"pressao_sagrada", "Pressão Sagrada", "Sacred Pressure"},
            {"tempera_sombria", "Têmpera Sombria", "Shadow Temper"},
            {"fibra_viva", "Fibra Viva", "Living Fiber"},
            {"musgo_desperto", "Musgo Desperto", "Awakened Moss"},
            {"despertar_semente", "Despertar a Semente", "Awaken the Seed"},
            {"areia_das_almas", "Areia das Almas", "Sands of Souls"},
            {"couro_curtido", "Couro Curtido", "Tanned Leather"},
            {"membrana_espectral", "Membrana Espectral", "Spectral Membrane"},
            {"rosa_murcha", "Rosa Murcha", "Withered Rose"},
            {"chamado_dos_ossos", "Chamado dos Ossos", "Call of the Bones"},
            {"ouro_dos_alquimistas", "Ouro dos Alquimistas", "Alchemists' Gold"},
            {"po_rubro", "Pó Rubro", "Crimson Dust"},
            {"molde_sombrio", "Molde Sombrio", "Shadow Mold"},
        };
        // Same row shape as the ritual names: "condensar" becomes oficio.privera.condensar.
        for (String[] o : oficios) {
            // Craft names live only under oficio.privera.<suffix>, so they can never overwrite the
            // ritual.privera.* keys even where the words match.
            Lang.add("oficio.privera." + o[0], o[1], o[2]);
        }

        // === Fortalecimento ===
        Lang.add("ritual.privera.fortalecimento", "Fortalecimento grau %s de %s. A magia se assenta no corpo: %s.", "Fortification grade %s of %s. Magic settles into your body: %s.");
        // One slot, a grade number, in both fail texts: from that grade on a pure material is
        // required, and below it none is accepted.
        Lang.add("ritual.privera.fail.fortalecimento_maior", "Do grau %s em diante, o Fortalecimento pede também 1 material puro.", "From grade %s on, Fortification also needs 1 pure material.");
        Lang.add("ritual.privera.fail.fortalecimento_menor", "Antes do grau %s, o Fortalecimento não leva material puro.", "Before grade %s, Fortification takes no pure material.");
        // Two slots, the first followed by %%: 10 and 1 give "+10% speed and +1 luck".
        Lang.add("fortalecimento.privera.bonus.divination", "+%s%% de velocidade e +%s de sorte", "+%s%% speed and +%s luck");
        Lang.add("fortalecimento.privera.bonus.potions", "+%s de vida máxima e +%s de fôlego", "+%s max health and +%s breath");
        Lang.add("fortalecimento.privera.bonus.protection", "+%s de armadura e +%s de resistência", "+%s armor and +%s toughness");
        // Each bonus key ends in one of the five specialty ids. Where a slot is followed by %%,
        // the value prints with a literal percent sign, for example 15 gives "+15% knockback
        // resistance".
        Lang.add("fortalecimento.privera.bonus.green", "+%s de vida máxima e +%s%% de firmeza contra repulsão", "+%s max health and +%s%% knockback resistance");
        Lang.add("fortalecimento.privera.bonus.spirit", "+%s de dano corpo a corpo e +%s%% de velocidade de ataque", "+%s melee damage and +%s%% attack speed");

        // === Altar: conduzir o ritual nas maos ===
        Lang.add("ritual.privera.fail.not_awakened", "Só uma bruxa desperta conduz rituais.", "Only an awakened witch can lead rituals.");
        // One slot: "Verde" gives "Esse ritual é de Verde."
        Lang.add("ritual.privera.fail.specialty", "Esse ritual é de %s.", "This ritual belongs to %s.");
        Lang.add("ritual.privera.fail.grimoire", "Falta o grimório: %s (no slot ou num pedestal).", "Missing grimoire: %s (in the slot or on a pedestal).");
        Lang.add("ritual.privera.fail.full_moon", "Só sob a lua cheia.", "Only under the full moon.");
        // One slot: 30 gives "Requires 30 Essence."
        Lang.add("ritual.privera.fail.essence", "É preciso %s de Essência.", "Requires %s Essence.");
        Lang.add("ritual.privera.fail.sacrifice", "Falta um sacrifício vivo no círculo.", "A living sacrifice is missing from the circle.");
        Lang.add("ritual.privera.fail.no_recipe", "Esses componentes não formam nenhum ritual.", "These components form no ritual.");
        // One slot: "Foco" gives "Conducting: Foco".
        Lang.add("ritual.privera.conducting", "Conduzindo: %s", "Conducting: %s");

        // === Altar: rótulos do núcleo ===
        Lang.add("altar.privera.label.ready", "Pronto: clique de mão vazia para conduzir", "Ready: click with an empty hand to conduct");
        // One slot for the absent part, for example "Missing: Vela".
        Lang.add("altar.privera.label.missing", "Falta: %s", "Missing: %s");
        Lang.add("altar.privera.label.extra", "Há no núcleo algo que este ritual não usa", "Something on the core does not belong to this ritual");
        Lang.add("altar.privera.label.none", "Estes componentes ainda não formam um ritual", "These components do not form a ritual yet");
        Lang.add("altar.privera.label.choose", "Mais de um ritual: clique para escolher", "More than one ritual: click to choose");
        // The spaces on both sides are part of the value, so placing it between "Foco" and "Fluxo"
        // gives "Foco or Fluxo" with no extra padding.
        Lang.add("altar.privera.label.or", " ou ", " or ");
        // Preparar, soltar e interromper o ritual.
        Lang.add("altar.privera.prepared", "%s fixado no altar. %s", "%s set on the altar. %s");
        Lang.add("altar.privera.released", "O altar soltou o ritual.", "The altar let go of the ritual.");
        Lang.add("altar.privera.aborted", "Você interrompeu o ritual. Os componentes continuam no núcleo.", "You stopped the ritual. The components stay on the core.");
        Lang.add("altar.privera.label.release_hint", "Shift + clique: soltar o ritual", "Shift + click: let go of the ritual");
        Lang.add("altar.privera.label.abort_hint", "Shift + clique: interromper", "Shift + click: stop");

        // === Mesa do altar ===
        Lang.add("screen.privera.altar_table", "Mesa do Altar", "Altar Table");
        // There are seven category labels: all, plus six Portuguese-word suffixes (ascensao,
        // feiticos, oficios, obras, coven, mundo).
        Lang.add("screen.privera.altar_table.category.all", "Todos", "All");
        Lang.add("screen.privera.altar_table.category.ascensao", "Ascensão", "Ascension");
        Lang.add("screen.privera.altar_table.category.feiticos", "Feitiços", "Spells");
        Lang.add("screen.privera.altar_table.category.oficios", "Ofícios", "Crafts");
        Lang.add("screen.privera.altar_table.category.obras", "Obras", "Works");
        Lang.add("screen.privera.altar_table.category.coven", "Coven", "Coven");
        Lang.add("screen.privera.altar_table.category.mundo", "Mundo", "World");
        Lang.add("screen.privera.altar_table.search", "Buscar ritual...", "Search ritual...");
        Lang.add("screen.privera.altar_table.empty", "Nenhum ritual aqui.", "No ritual here.");
        Lang.add("screen.privera.altar_table.no_components", "Não pede componentes.", "Needs no components.");
        Lang.add("screen.privera.altar_table.yields", "Rende:", "Yields:");
        Lang.add("screen.privera.altar_table.prepare", "Preparar", "Prepare");
        Lang.add("screen.privera.altar_table.release", "Soltar", "Release");
        Lang.add("screen.privera.altar_table.narrowed", "Só os rituais que usam o que está no núcleo.", "Only the rituals that use what is on the core.");
        Lang.add("screen.privera.altar_table.extra", "Há no núcleo algo que o ritual fixado não usa.", "Something on the core does not belong to the set ritual.");
        // A single long text with no slots, so it takes no format arguments.
        Lang.add("screen.privera.altar_table.hint", "Preparar fixa o ritual no altar e traz os componentes do inventário e da mochila. Depois, clique no núcleo de mão vazia para conduzir.", "Prepare sets the ritual on the altar and brings the components from your inventory and backpack. Then click the core with an empty hand to conduct it.");
        Lang.add("ritual.privera.fail.interrupted", "O ritual se perdeu: a bruxa saiu do círculo ou o altar foi desfeito.", "The ritual was lost: the witch left the circle or the altar was broken.");
        // Four slots: the absent block, then three values after "at". "Vela", 10, 64 and -3 give
        // "Incomplete altar: missing Vela at 10, 64, -3."
        Lang.add("ritual.privera.fail.multiblock", "Altar incompleto: falta %s em %s, %s, %s.", "Incomplete altar: missing %s at %s, %s, %s.");
    }

    /** Legendas dos sons. */
    private static void subtitles() {
        // Each row is {suffix, Portuguese, English} and becomes subtitles.privera.<suffix>, for
        // example subtitles.privera.rajada.
        String[][] s = {
            {"rajada", "Rajada lançada", "Blast cast"},
            {"rajada_hit", "Rajada acerta", "Blast hits"},
            {"rajada_charged", "Rajada carregada", "Charged blast"},
            {"rajada_carregando", "Rajada carregando", "Blast charging"},
            {"rajada_pronta", "Rajada pronta", "Blast ready"},
            {"feixe", "Feixe zumbe", "Beam hums"},
            {"hex", "Hex lançado", "Hex cast"},
            {"telecinese", "Telecinese", "Telekinesis"},
            {"voo", "Bater de asas mágico", "Magic flap"},
            {"ability", "Feitiço", "Spell"},
            {"escudo", "Escudo bloqueia", "Shield blocks"},
            {"drenar", "Alma drenada", "Soul drained"},
            {"crescer", "Plantas crescem", "Plants grow"},
            {"caldeirao_borbulha", "Caldeirão borbulha", "Cauldron bubbles"},
            {"caldeirao_acerto", "Ingrediente certo", "Right ingredient"},
            {"caldeirao_erro", "Poção estraga", "Potion spoils"},
            {"ritual", "Ritual concluído", "Ritual completed"},
            {"ritual_falha", "Ritual falha", "Ritual fails"},
            {"balada_nota", "Nota da Balada", "Ballad note"},
            {"balada_erro", "Nota errada", "Wrong note"},
            {"caminho_abre", "O Caminho se abre", "The Road opens"},
            {"desmoronar", "Caminho desmorona", "Road collapses"},
            {"sino", "Sino do Coven", "Coven Bell"},
            {"taro", "Carta de tarô", "Tarot card"},
            {"sussurro", "Sussurros", "Whispers"},
            {"morte_passos", "Passos no escuro", "Footsteps in the dark"},
            {"boss_musica", "Música de chefe", "Boss music"},
            {"boss_cast", "Chefe conjura", "Boss casts"},
            {"boss_morte", "Chefe cai", "Boss falls"},
            {"espectro", "Espectro sussurra", "Specter whispers"},
            {"bruxa", "Bruxa ri", "Witch cackles"},
            {"condenado", "Condenado geme", "Damned groans"},
            {"chthon", "Chthon ruge", "Chthon roars"},
            {"espelho", "Espelho ressoa", "Mirror resonates"},
            {"vassoura", "Vassoura voa", "Broom flies"},
            {"frasco_encantado", "Frasco encantado", "Flask enchanted"},
        };
        // The table has 36 rows, so 36 keys are written. Rows are used without any check, so a row
        // with fewer than three entries throws ArrayIndexOutOfBoundsException.
        for (String[] e : s) {
            // The row {"sino", "Sino do Coven", "Coven Bell"} becomes subtitles.privera.sino with
            // those two texts.
            Lang.add("subtitles.privera." + e[0], e[1], e[2]);
        }
    }

    /** Mensagens de morte das causas próprias. */
    private static void deaths() {
        // Eight causes, each producing two keys, so 16 keys in all. The positional %1$s and %2$s
        // pin the first and second format arguments to their places whatever the word order of the
        // sentence.
        String[][] d = {
            {"rajada", "%1$s foi atingido pela Rajada de %2$s", "%1$s was blasted by %2$s"},
            {"rajada_verdadeira", "%1$s teve o destino selado por %2$s", "%1$s had their fate sealed by %2$s"},
            {"espinhos", "%1$s foi dilacerado por espinhos", "%1$s was torn apart by thorns"},
            {"drenagem", "%1$s foi drenado por %2$s", "%1$s was drained by %2$s"},
            {"runa", "%1$s pisou numa runa", "%1$s stepped on a rune"},
            {"maldicao", "%1$s sucumbiu a uma maldição", "%1$s succumbed to a curse"},
            {"feitico", "%1$s foi enfeitiçado por %2$s", "%1$s was bewitched by %2$s"},
            {"caminho", "%1$s foi engolido pelo Caminho das Bruxas", "%1$s was swallowed by the Witches' Road"},
        };
        // Trace for rajada: the Portuguese has no " por %2$s", so the second replace cuts " de
        // %2$s", giving "%1$s foi atingido pela Rajada"; the English cut gives "%1$s was blasted".
        // Rows with no %2$s (espinhos, runa, maldicao, caminho) pass through unchanged, so both of
        // their keys get the same text.
        for (String[] e : d) {
            // A chave solta leva a frase sem o autor (%2$s); a ".player" leva a frase inteira.
            Lang.add("death.attack.privera." + e[0],
                e[1].replace(" por %2$s", "").replace(" de %2$s", ""),
                e[2].replace(" by %2$s", ""));
            // The .player key keeps the untouched texts, so it is the only one of the pair that
            // takes a second argument.
            Lang.add("death.attack.privera." + e[0] + ".player", e[1], e[2]);
        }
    }

    /**
     * Writes two keys per id: specialty.privera.<id> for the name and
     * specialty.privera.<id>.desc for the summary.
     */
    private static void specialty(String id, String pt, String en, String descPt, String descEn) {
        // For "green" this writes specialty.privera.green as "Verde"/"Green". The same five ids
        // also end the set.privera.* and fortalecimento.privera.bonus.* keys in this class.
        Lang.add("specialty.privera." + id, pt, en);
        Lang.add("specialty.privera." + id + ".desc", descPt, descEn);
    }

    /** Cartao do despertar/altar. Cada argumento: PT depois EN. */
    private static void specialtyCard(String id, String[] role, String[] blast,
                                      String[] unique, String[] coven, String[] weakness) {
        // Writes five keys under specialty.privera.<id>. Every array needs at least two entries,
        // or indexing past the end throws.
        Lang.add("specialty.privera." + id + ".role", role[0], role[1]);
        // Index 0 is always the Portuguese text and index 1 the English; entries past index 1 are
        // never read.
        Lang.add("specialty.privera." + id + ".blast", blast[0], blast[1]);
        Lang.add("specialty.privera." + id + ".unique", unique[0], unique[1]);
        Lang.add("specialty.privera." + id + ".coven", coven[0], coven[1]);
        Lang.add("specialty.privera." + id + ".weakness", weakness[0], weakness[1]);
    }

    // Nome PT e EN de cada alvo; targets() falha no datagen se faltar algum.
    private static final Map<String, String[]> TARGET_NAMES = Map.ofEntries(
        Map.entry("ore:coal", new String[]{"Carvão", "Coal"}),
        Map.entry("ore:iron", new String[]{"Ferro", "Iron"}),
        Map.entry("ore:copper", new String[]{"Cobre", "Copper"}),
        Map.entry("ore:gold", new String[]{"Ouro", "Gold"}),
        Map.entry("ore:redstone", new String[]{"Redstone", "Redstone"}),
        Map.entry("ore:lapis", new String[]{"Lápis-lazúli", "Lapis Lazuli"}),
        Map.entry("ore:diamond", new String[]{"Diamante", "Diamond"}),
        Map.entry("ore:emerald", new String[]{"Esmeralda", "Emerald"}),
        Map.entry("ore:quartz", new String[]{"Quartzo", "Quartz"}),
        Map.entry("ore:ancient_debris", new String[]{"Detritos Ancestrais", "Ancient Debris"}),
        Map.entry("biome:minecraft:plains", new String[]{"Planície", "Plains"}),
        Map.entry("biome:minecraft:forest", new String[]{"Floresta", "Forest"}),
        Map.entry("biome:minecraft:dark_forest", new String[]{"Floresta Escura", "Dark Forest"}),
        Map.entry("biome:minecraft:swamp", new String[]{"Pântano", "Swamp"}),
        Map.entry("biome:minecraft:desert", new String[]{"Deserto", "Desert"}),
        Map.entry("biome:minecraft:jungle", new String[]{"Selva", "Jungle"}),
        Map.entry("biome:minecraft:badlands", new String[]{"Terras Áridas", "Badlands"}),
        Map.entry("biome:minecraft:mushroom_fields", new String[]{"Campos de Cogumelos", "Mushroom Fields"}),
        Map.entry("biome:minecraft:cherry_grove", new String[]{"Bosque de Cerejeiras", "Cherry Grove"}),
        Map.entry("biome:minecraft:jagged_peaks", new String[]{"Picos Irregulares", "Jagged Peaks"}),
        Map.entry("biome:minecraft:deep_dark", new String[]{"Escuridão Profunda", "Deep Dark"}),
        Map.entry("biome:minecraft:ice_spikes", new String[]{"Picos de Gelo", "Ice Spikes"}),
        Map.entry("structure:minecraft:village_plains", new String[]{"Vila", "Village"}),
        Map.entry("structure:minecraft:fortress", new String[]{"Fortaleza do Nether", "Nether Fortress"}),
        Map.entry("structure:minecraft:ancient_city", new String[]{"Cidade Antiga", "Ancient City"}),
        Map.entry("structure:minecraft:stronghold", new String[]{"Fortaleza", "Stronghold"}),
        Map.entry("structure:minecraft:swamp_hut", new String[]{"Cabana de Bruxa", "Witch Hut"}),
        Map.entry("structure:minecraft:mansion", new String[]{"Mansão da Floresta", "Woodland Mansion"}),
        Map.entry("structure:minecraft:monument", new String[]{"Monumento Oceânico", "Ocean Monument"}),
        Map.entry("structure:minecraft:trial_chambers", new String[]{"Câmaras do Desafio", "Trial Chambers"}),
        Map.entry("structure:privera:wundagore", new String[]{"Monte Wundagore", "Mount Wundagore"}),
        Map.entry("structure:privera:jardim_da_herbalista", new String[]{"Jardim da Herbalista", "Herbalist's Garden"}),
        Map.entry("structure:privera:santuario_de_guarda", new String[]{"Santuário de Guarda", "Ward Sanctuary"}),
        Map.entry("structure:privera:observatorio_da_vidente", new String[]{"Observatório da Vidente", "Seer's Observatory"}),
        Map.entry("structure:privera:cemiterio_das_almas", new String[]{"Cemitério das Almas", "Soul Cemetery"}),
        Map.entry("structure:privera:cabana_da_alquimista", new String[]{"Cabana da Alquimista", "Alchemist's Hut"}),
        Map.entry("structure:privera:circulo_do_coven", new String[]{"Círculo do Coven", "Coven Circle"}),
        Map.entry("mob:minecraft:villager", new String[]{"Aldeão", "Villager"}),
        Map.entry("mob:minecraft:witch", new String[]{"Bruxa", "Witch"}),
        Map.entry("mob:minecraft:enderman", new String[]{"Enderman", "Enderman"}),
        Map.entry("mob:minecraft:blaze", new String[]{"Blaze", "Blaze"}),
        Map.entry("mob:minecraft:spider", new String[]{"Aranha", "Spider"}),
        Map.entry("mob:minecraft:phantom", new String[]{"Phantom", "Phantom"}),
        Map.entry("mob:minecraft:guardian", new String[]{"Guardião", "Guardian"}),
        Map.entry("mob:privera:bruxa_errante", new String[]{"Bruxa Errante", "Wandering Witch"}),
        Map.entry("mob:minecraft:zombie", new String[]{"Zumbi", "Zombie"}),
        Map.entry("mob:minecraft:skeleton", new String[]{"Esqueleto", "Skeleton"}),
        Map.entry("mob:minecraft:creeper", new String[]{"Creeper", "Creeper"}),
        Map.entry("mob:minecraft:slime", new String[]{"Slime", "Slime"}),
        Map.entry("mob:minecraft:pig", new String[]{"Porco", "Pig"}),
        Map.entry("mob:minecraft:cow", new String[]{"Vaca", "Cow"}),
        Map.entry("mob:minecraft:sheep", new String[]{"Ovelha", "Sheep"}),
        Map.entry("mob:minecraft:chicken", new String[]{"Galinha", "Chicken"}),
        Map.entry("mob:minecraft:horse", new String[]{"Cavalo", "Horse"}),
        Map.entry("mob:minecraft:rabbit", new String[]{"Coelho", "Rabbit"}),
        Map.entry("mob:minecraft:wolf", new String[]{"Lobo", "Wolf"}),
        Map.entry("mob:minecraft:cat", new String[]{"Gato", "Cat"}),
        Map.entry("mob:minecraft:fox", new String[]{"Raposa", "Fox"}),
        Map.entry("mob:minecraft:bee", new String[]{"Abelha", "Bee"}),
        Map.entry("mob:minecraft:goat", new String[]{"Cabra", "Goat"}),
        Map.entry("mob:minecraft:turtle", new String[]{"Tartaruga", "Turtle"}));

    /**
     * Nome de toda opcao de alvo das habilidades. Falha no datagen se alguma
     * opcao nao tiver nome em TARGET_NAMES.
     */
    private static void targets() {
        // Records each option id already written, so an id that appears more than once, within one
        // ability's options or across abilities, gets a single Lang.add call.
        Set<String> done = new HashSet<>();
        // Walks the listed ability names. Adding a name here pulls in all of its options, and
        // every one of them then needs an entry in TARGET_NAMES, or the loop throws.
        for (String ability : List.of("pressentir")) {
            // AbilityOptions.all receives the id that Privera.id builds from the ability name and
            // yields option ids as strings, such as "ore:iron".
            for (String arg : AbilityOptions.all(Privera.id(ability))) {
                // HashSet.add returns false when the id is already present, so a repeat is skipped
                // before any lookup.
                if (!done.add(arg)) continue;
                // TARGET_NAMES comes from Map.ofEntries, which rejects duplicate keys when the
                // class initializes and returns null from get for an absent id. For example,
                // "ore:iron" yields {"Ferro", "Iron"}.
                String[] n = TARGET_NAMES.get(arg);
                if (n == null) {
                    // The message carries the option id. Options not yet reached in this loop get
                    // no key, and register() stops here too.
                    throw new IllegalStateException("Alvo sem nome: " + arg);
                }
                // AbilityOptions.translationKey turns the option id into the key, and the lookup
                // array supplies the Portuguese text at index 0 and the English text at index 1.
                Lang.add(AbilityOptions.translationKey(arg), n[0], n[1]);
            }
        }
    }
}
