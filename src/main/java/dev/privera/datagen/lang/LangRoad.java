/*
 * Registers the Portuguese and English text for the Road content by handing keys or short ids to
 * Lang, with the Portuguese string always passed before the English one. register is the only
 * entry point. It adds block, item, effect and entity names plus a few tooltips and glory messages
 * directly, then runs ballad, road, trials and tarot in that fixed order. Those four helpers share
 * no state. ballad, trials and tarot build many keys by looping over String[][] tables, where the
 * column positions decide which key and which language each string lands in. road lists every
 * entry by hand.
 */
package dev.privera.datagen.lang;

/**
 * Traducoes do Caminho: blocos, itens, a Balada, mensagens do Caminho, as cinco
 * provacoes e o baralho das 22 cartas maiores do Tarot do Caminho.
 */
final class LangRoad {

    /**
     * Private and empty so the class cannot be instantiated. Everything it does runs through
     * static methods.
     */
    private LangRoad() {}

    /**
     * Each call pairs one id or key with its Portuguese text and then its English text.
     * Lang.block, Lang.item, Lang.entity and Lang.effect receive short ids such as tijolo_amarelo
     * as they stand. Lang.add receives full dotted keys such as item.privera.carta_de_taro.named,
     * so a typo in those keys is not caught here.
     */
    static void register() {
        Lang.block("tijolo_amarelo", "Tijolo Amarelo", "Yellow Brick");
        Lang.block("lama_movedica", "Lama Movediça", "Quicksand Mud");
        Lang.block("selo_do_caminho", "Selo do Caminho", "Road Seal");
        Lang.block("pedra_selada", "Pedra Selada", "Sealed Stone");
        Lang.block("saida_do_caminho", "Saída do Caminho", "Road's Exit");
        Lang.block("teto_de_espadas", "Teto de Espadas", "Ceiling of Swords");
        Lang.block("posicao_da_leitura", "Posição da Leitura", "Reading Position");
        Lang.block("pedestal_do_caminho", "Pedestal do Caminho", "Road Pedestal");
        Lang.block("vaso_do_caminho", "Vaso do Caminho", "Road Pot");
        Lang.block("planta_do_caminho", "Planta do Caminho", "Road Plant");
        Lang.block("podridao_do_caminho", "Podridão do Caminho", "Road Rot");
        // The five effigy ids end in divination, potions, protection, green and spirit. These are
        // the same school ids that open each row of the lyric, trial and phase tables further down
        // in this class.
        Lang.block("efigie_divination", "Efígie da Vidente", "Seer Effigy");
        Lang.block("efigie_potions", "Efígie da Alquimista", "Alchemist Effigy");
        Lang.block("efigie_protection", "Efígie da Guardiã", "Guardian Effigy");
        Lang.block("efigie_green", "Efígie da Jardineira", "Gardener Effigy");
        Lang.block("efigie_spirit", "Efígie do Espírito", "Spirit Effigy");

        // gloria_do_caminho gets its display name here. Its tooltip and its two use messages are
        // added a few lines below under keys built by hand from the same id.
        Lang.item("gloria_do_caminho", "Glória do Caminho", "Glory of the Road");
        Lang.item("carta_de_taro", "Carta de Tarô", "Tarot Card");
        // moldura_da_leitura is named through Lang.entity, while the similarly named
        // posicao_da_leitura above goes through Lang.block. The two helpers are not
        // interchangeable for these ids.
        Lang.entity("moldura_da_leitura", "Moldura da Leitura", "Reading Frame");
        // Takes one argument, placed after the colon in both languages. For example, an argument
        // of The Sun renders as "Tarot Card: The Sun" in English.
        Lang.add("item.privera.carta_de_taro.named", "Carta de Tarô: %s", "Tarot Card: %s");
        Lang.add(
                "tooltip.privera.carta_de_taro",
                "Um dos Arcanos Maiores. Na Leitura do Caminho, vai na posição cujo enigma ela responde.",
                "One of the Major Arcana. In the Road's Reading, it goes on the position whose riddle it answers.");
        // The effect's display name, Peçonha do Caminho / Road Venom, is also typed out inside the
        // potions trial start text in trials. Renaming the effect here leaves that trial text
        // unchanged unless it is edited too.
        Lang.effect("peconha_do_caminho", "Peçonha do Caminho", "Road Venom");
        // The +25 is fixed text in both languages, while message.privera.glory_used takes the
        // resulting cap as its single argument. If the amount changes, both tooltip strings have
        // to be rewritten by hand.
        Lang.add(
                "tooltip.privera.gloria_do_caminho",
                "Uso: sobe o teto da sua Maestria em +25",
                "Use: raises your Mastery cap by +25");
        Lang.add(
                "message.privera.glory_not_yours",
                "Esta glória pertence a outra bruxa.",
                "This glory belongs to another witch.");
        // One argument, the new Mastery cap, placed at the end of the sentence in both languages.
        Lang.add(
                "message.privera.glory_used",
                "O Caminho está concluído. Teto de Maestria: %s",
                "The Road is complete. Mastery cap: %s");

        // Salem Seven is the same string in both languages, so it is passed twice unchanged.
        Lang.entity("salem_seven", "Salem Seven", "Salem Seven");
        Lang.entity("fantasma_de_agatha", "Fantasma de Agatha", "Ghost of Agatha");
        Lang.entity("coro_nucleo", "Coro dos Condenados", "Choir of the Damned");

        // The four helpers share no state, so this order only decides the sequence in which their
        // calls reach Lang.
        ballad();
        road();
        trials();
        tarot();
    }

    private static void ballad() {
        // This key and ritual.privera.balada_start use the Portuguese spelling balada. The failure
        // keys and every road and hud key use ballad. Callers must use each spelling exactly as
        // written here.
        Lang.add("ritual.privera.name.balada", "Balada", "Ballad");
        // The key R is written into the text in both languages. In contrast,
        // hud.privera.ballad_press and hud.privera.ballad_your_turn take what to press as a %s
        // argument, so these lines name R whatever that argument holds.
        Lang.add(
                "ritual.privera.balada_start",
                "Cantem! Cada uma canta o próprio verso (Conjurar (R)).",
                "Sing! Each witch sings her own verse (Cast (R)).");
        // The ritual.privera.fail.* keys take no arguments, except ballad_missing and ballad_xp,
        // which take one each.
        Lang.add(
                "ritual.privera.fail.ballad_running",
                "A Balada já está sendo cantada aqui.",
                "The Ballad is already being sung here.");
        Lang.add(
                "ritual.privera.fail.road_open",
                "O Caminho deste altar ainda está aberto.",
                "This altar's Road is still open.");
        // The dimension id privera:caminho is written into the text itself in both languages. If
        // that id changes, both strings must change by hand.
        Lang.add(
                "ritual.privera.fail.road_missing",
                "A dimensão do Caminho (privera:caminho) não foi carregada neste mundo.",
                "The Road's dimension (privera:caminho) was not loaded in this world.");
        Lang.add(
                "ritual.privera.fail.ballad_inside_road",
                "Não se canta a Balada dentro do Caminho.",
                "The Ballad cannot be sung inside the Road.");
        // One argument in both languages, but at different positions: after Falta in Portuguese
        // and at the start of the sentence in English. The argument count still matches, so one
        // value fills both.
        Lang.add(
                "ritual.privera.fail.ballad_missing",
                "Falta %s no círculo: uma bruxa, uma efígie ou o Darkhold.",
                "%s is missing from the circle: a witch, an effigy or the Darkhold.");
        // One argument, the number of experience levels, placed in the middle of the sentence in
        // both languages.
        Lang.add(
                "ritual.privera.fail.ballad_xp",
                "As efígies pedem %s níveis de experiência.",
                "The effigies demand %s experience levels.");

        Lang.add("road.privera.ballad_start", "A Balada começou.", "The Ballad has begun.");
        // Cast (R) is again written into this text rather than passed as an argument, so it
        // repeats the same fixed key as ritual.privera.balada_start.
        Lang.add(
                "road.privera.ballad_how",
                "Cada bruxa canta só o próprio verso: aperte Conjurar (R) quando cada nota do seu verso chegar à linha. Os versos das efígies (e do Darkhold) se cantam sozinhos; você só escuta.",
                "Each witch sings only her own verse: press Cast (R) as each note of your verse reaches the line. The effigies' verses (and the Darkhold's) sing themselves; you just listen.");
        // Two arguments in the same order in both languages: first a name, then the verse number.
        // Portuguese appends º to the number, so 3 shows as "o 3º" while English shows "number 3".
        Lang.add(
                "road.privera.ballad_your_verse",
                "Seu verso é o de %s (o %sº). Prepare Conjurar (R).",
                "Your verse is %s's (number %s). Get Cast (R) ready.");
        Lang.add(
                "road.privera.ballad_listen",
                "Você não canta nenhum verso desta vez: escute.",
                "You sing no verse this time: listen.");
        // The first argument is the missed-note count and the second is the difficulty percentage.
        // %% prints a literal percent sign, so arguments 4 and 20 give "4 missed notes (+20%
        // difficulty)".
        Lang.add(
                "road.privera.ballad_end",
                "Fim do canto: %s notas erradas (+%s%% de dificuldade).",
                "The song is over: %s missed notes (+%s%% difficulty).");
        // The hud.privera.ballad_* strings below are short labels. ballad_verse, ballad_press,
        // ballad_your_turn and ballad_soon take one argument each. The rest take none.
        Lang.add("hud.privera.ballad_title", "Balada da Estrada", "Ballad of the Road");
        Lang.add("hud.privera.ballad_ready", "A Balada vai começar...", "The Ballad is about to begin...");
        Lang.add("hud.privera.ballad_verse", "Verso de %s", "%s's verse");
        Lang.add(
                "hud.privera.ballad_press",
                "Aperte %s quando a nota chegar à linha",
                "Press %s when the note reaches the line");
        Lang.add(
                "hud.privera.ballad_your_turn",
                "SUA VEZ! Aperte %s nas notas",
                "YOUR TURN! Press %s on the notes");
        // One argument, a count of seconds, with the unit s written after it in both languages.
        Lang.add("hud.privera.ballad_soon", "Seu verso em %s s", "Your verse in %s s");
        Lang.add(
                "hud.privera.ballad_done",
                "Seu verso acabou: escute o resto",
                "Your verse is done: listen to the rest");
        Lang.add(
                "hud.privera.ballad_listening",
                "Só escute: os versos se cantam sozinhos",
                "Just listen: the verses sing themselves");
        // Three plain labels with no arguments. The Darkhold label is identical in both languages.
        Lang.add("hud.privera.ballad_you", "Você", "You");
        Lang.add("hud.privera.ballad_effigy", "Efígie", "Effigy");
        Lang.add("hud.privera.ballad_darkhold", "Darkhold", "Darkhold");

        // Each row is a school id, a Portuguese line and an English line. The keys depend only on
        // column 0, so reordering rows changes no key, only the order of the calls.
        String[][] lyrics = {
            {"divination", "Nas cartas leio a curva que virá", "In the cards I read the bend ahead"},
            {"potions", "No caldeirão ferve o que curará", "In the cauldron boils what heals instead"},
            {"protection", "No fogo guardo quem anda ao meu lado", "In the fire I guard who walks with me"},
            {"green", "Na terra a raiz conhece o fim do prado", "In the soil the root knows where it will be"},
            {"spirit", "E o que restar de nós, a estrada leva", "And what is left of us, the road will keep"}
        };
        // Builds hud.privera.ballad_lyric.<school>, for example hud.privera.ballad_lyric.green.
        // A row with fewer than three entries throws ArrayIndexOutOfBoundsException when this
        // runs.
        for (String[] l : lyrics) {
            Lang.add("hud.privera.ballad_lyric." + l[0], l[1], l[2]);
        }
    }

    /**
     * Only hand-written entries, no tables. Every key here starts with road.privera. and most take
     * no arguments.
     */
    private static void road() {
        // One argument, placed after Caminho / Road in the sentence.
        Lang.add(
                "road.privera.opened",
                "A Balada abriu o Caminho %s. Você está nele.",
                "The Ballad opened Road %s. You are on it.");
        // The 20-second exit window is written into the text in both languages.
        // road.privera.victory and road.privera.exit_countdown take their seconds as an argument,
        // so a different timer value would make this rules line disagree unless it is edited by
        // hand.
        Lang.add(
                "road.privera.rules",
                "Regras do Caminho: morrer aqui é o fim da run (o que se gastou na Balada se perde). O que fica para trás se desfaz em bruma: não volte. Depois do guardião, saia pela Saída em 20 segundos.",
                "Road rules: dying here ends the run (what was spent on the Ballad is lost). What lies behind dissolves into mist: do not go back. After the guardian, leave through the Exit within 20 seconds.");
        Lang.add("road.privera.unbreakable", "O Caminho não se deixa quebrar.", "The Road will not break.");
        Lang.add(
                "road.privera.items_returned",
                "O que você levava espera num baú ao lado do altar.",
                "What you carried waits in a chest beside the altar.");
        Lang.add(
                "road.privera.closed_on_login",
                "O seu Caminho se fechou enquanto você estava fora.",
                "Your Road closed while you were away.");
        // Five is spelled out here in both languages. It matches the five rows of the trial table
        // built in trials, so adding or removing a trial row leaves this sentence stale.
        Lang.add(
                "road.privera.arena_open",
                "As cinco provações foram vencidas. O guardião espera na arena.",
                "All five trials are won. The guardian waits in the arena.");
        // One argument, a count of seconds, placed before segundos / seconds in both languages.
        Lang.add(
                "road.privera.crumble_warning",
                "O Caminho atrás de você vai se desfazer em %s segundos! Siga em frente.",
                "The Road behind you will dissolve in %s seconds! Keep going.");
        Lang.add(
                "road.privera.crumbled",
                "A bruma do Caminho te consome: volte para a frente!",
                "The Road's mist consumes you: go forward!");
        Lang.add("road.privera.hatch_open", "O spawner caiu: a escotilha da escada se abriu.", "The spawner fell: the ladder's hatch opened.");
        // One argument, the seconds left to leave. English and Portuguese both put it just before
        // the word seconds.
        Lang.add(
                "road.privera.victory",
                "O guardião caiu! A Saída se abriu na parede da arena: %s segundos para sair.",
                "The guardian has fallen! The Exit opened in the arena wall: %s seconds to leave.");
        // One argument, the seconds remaining, followed by the unit s in both languages.
        Lang.add("road.privera.exit_countdown", "Saia pela Saída! %s s", "Leave through the Exit! %s s");
        Lang.add("road.privera.swallowed", "O Caminho engoliu quem ficou.", "The Road swallowed whoever stayed.");
        Lang.add("road.privera.escaped", "Você saiu do Caminho.", "You left the Road.");
        Lang.add(
                "road.privera.you_died",
                "Você morreu no Caminho. Para você, a run acabou.",
                "You died on the Road. For you, the run is over.");
        // One argument, which opens the sentence in both languages. For example, an argument of
        // Ana gives "Ana fell on the Road."
        Lang.add(
                "road.privera.sister_died",
                "%s caiu no Caminho.",
                "%s fell on the Road.");
        Lang.add(
                "road.privera.failed",
                "Ninguém ficou de pé no Caminho. Ele se fechou, e a Balada terá de ser cantada de novo.",
                "No one is left standing on the Road. It closed, and the Ballad will have to be sung again.");
        Lang.add(
                "road.privera.agatha_interrupted",
                "A Rajada carregada quebrou a drenagem de Agatha!",
                "The charged Blast broke Agatha's drain!");
    }

    /**
     * Builds the per-school trial texts from one table, adds the shared phase-line formats and the
     * arena keys, and builds the per-school phase titles and goals from a second table. It then
     * lists the HUD lines and messages of the individual trials, with the five reading positions
     * built from a third small table.
     */
    private static void trials() {
        // Each row has 11 entries: school id, then Portuguese and English pairs for title,
        // subtitle, start text, advantage text and completion text. The Portuguese always sits at
        // the odd index and the English at the following even index. A row shorter than 11 throws
        // ArrayIndexOutOfBoundsException when s[10] is read.
        String[][] specs = {
            {"divination", "A Leitura", "The Reading",
             "Cartas certas na mesa, antes que as espadas desçam", "The right cards on the table, before the swords come down",
             "Divinação: pegue uma carta da parede (clique), leia a imagem e o sentido na dica e clique com ela na posição da Mesa cujo enigma flutuando ela responde. A leitura vai em três fases: I e II, depois III e IV (as visões trocam as cartas de lugar) e por fim V, a Torre, sob uma chuva de espadas avisadas por um brilho no chão. Carta errada é recusada, uma espada cai em quem errou e o teto de espadas desce; ele também desce sozinho com o tempo e esmaga quem estiver na sala.",
             "Divination: take a card from the wall (click), read the image and meaning in its tooltip and click it on the Table position whose floating riddle it answers. The reading has three phases: I and II, then III and IV (visions swap the cards around) and finally V, the Tower, under a rain of swords marked by a glow on the floor. A wrong card is refused, a sword falls on whoever made the mistake and the ceiling of swords comes down; it also comes down on its own over time and crushes whoever is in the room.",
             "A vidente sente onde vai a carta que segura.", "The seer senses where the card she holds belongs.",
             "A leitura está completa. As espadas sobem e o selo se desfaz.", "The reading is complete. The swords rise and the seal dissolves."},
            {"potions", "O Antídoto", "The Antidote", "A casa afunda: só o antídoto salva", "The house is sinking: only the antidote saves you",
             "Poções: a sala envenenou você, e a Peçonha do Caminho mata (o leite não cura). Cada antídoto é uma fase: pegue os ingredientes nas estantes, jogue no caldeirão na ordem certa e mexa com a mão vazia. Ingrediente fora da ordem faz o caldeirão explodir. Da segunda fase em diante a maré envenenada sobe das paredes; quem fica na água se fere, e cada antídoto selado a faz recuar. As Bruxas Drenadas lançam maldições o tempo todo.",
             "Potions: the room has poisoned you, and the Road Venom kills (milk does not cure it). Each antidote is a phase: take the ingredients from the shelves, add them to the cauldron in the right order and stir with an empty hand. An ingredient out of order makes the cauldron explode. From the second phase on, the poisoned tide rises from the walls; standing in the water hurts, and each sealed antidote pushes it back. The Drained Witches cast curses the whole time.",
             "A alquimista lembra a ordem dos ingredientes.", "The alchemist remembers the order of the ingredients.",
             "O antídoto está pronto. A peçonha passa e o selo se desfaz.", "The antidote is ready. The venom fades and the seal dissolves."},
            {"protection", "O Estúdio", "The Studio", "A Balada gravada é o escudo: defenda o gravador", "The recorded Ballad is the shield: defend the recorder",
             "Proteção: o pedestal no meio é o Gravador da Balada. Fase 1: os Espectros vão nele e uma Bruxa Drenada caça você. Fase 2: entram os conjuradores, e os quatro Selos da Balada ao pé dos pilares acordam; cada Selo aceso corta parte do dano no pedestal, mas apaga sozinho e os Espectros o arranham: reacenda com o clique direito. Fase 3: o Demônio da Maldição marcha para o pedestal; derrube-o para vencer. Os pilares cobrem das maldições, a luz enfraquece os Espectros e o Domo bloqueia tudo. Se o pedestal cair, ele explode e a fase recomeça.",
             "Protection: the pedestal in the middle is the Ballad Recorder. Phase 1: the Specters go for it and a Drained Witch hunts you. Phase 2: the casters arrive, and the four Ballad Seals at the foot of the pillars wake up; each lit Seal cuts part of the damage to the pedestal, but it fades on its own and the Specters scratch it: relight it with a right click. Phase 3: the Curse Demon marches on the pedestal; bring it down to win. The pillars shield you from curses, light weakens the Specters and the Dome blocks everything. If the pedestal falls, it explodes and the phase restarts.",
             "A guardiã perto do pedestal corta o dano pela metade.", "The guardian near the pedestal halves its damage.",
             "O pedestal resistiu e o Demônio caiu. O selo se desfaz.", "The pedestal held and the Demon fell. The seal dissolves."},
            {"green", "O Broto na Rachadura", "The Sprout in the Crack", "Faça o broto florescer regando-o", "Make the sprout bloom by watering it",
             "Verde: um broto só, no meio da sala, e uma regra só: ele cresce enquanto tem água. Pegue o balde no baú (aqui ele nunca esvazia) e regue várias vezes, com o clique direito no broto; errar o balde não faz mal, a água não se derrama no chão. Farinha de osso não serve. Da etapa 2 a Podridão sai das paredes e rasteja até o broto: soque os blocos pretos antes que cheguem ao pé dele, ou ela come o broto. Da etapa 4 vêm pragas comer o broto: derrube-as. Se o broto murchar até a semente, as raízes se vingam e tudo volta ao começo.",
             "Green: a single sprout in the middle of the room and a single rule: it grows while it has water. Take the bucket from the chest (here it never empties) and water it many times, right-clicking the sprout; missing with the bucket does no harm, water never spills on the floor. Bone meal does nothing. From stage 2 the Rot comes out of the walls and crawls to the sprout: punch the black blocks before they reach its foot, or it eats the sprout. From stage 4 pests come to eat it: knock them down. If the sprout withers back to a seed, the roots take revenge and everything restarts.",
             "O Florescer da Jardineira limpa a Podridão em volta e mata a sede do broto.", "The Gardener's Bloom clears the Rot around and quenches the sprout's thirst.",
             "O broto floresceu na rachadura e o chão floresceu. O selo se desfaz.", "The sprout bloomed in the crack and the floor bloomed. The seal dissolves."},
            {"spirit", "A Cabana do Véu", "The Cabin of the Veil", "Vença a si mesma, enquanto o véu está fino", "Defeat yourself, while the veil is thin",
             "Espírito: o seu Reflexo drena a sua Essência e, sem ela, a sua vida. Fase 1: o duelo. Fase 2: ferido, ele some no véu e fica intocável sobre a Ouija; quatro Velas do Véu se acendem e almas errantes atravessam as paredes. Apague as quatro (alguns socos em cada) para fechar o véu. Fase 3: ele volta partido em cópias (as ilusões não drenam e explodem ao cair), possui quem está perto (sem magia por um instante), e as almas que chegam até ele o curam: derrube-as no caminho. Só derrubar o verdadeiro vence.",
             "Spirit: your Reflection drains your Essence and, without it, your life. Phase 1: the duel. Phase 2: wounded, it vanishes into the veil and floats untouchable over the Ouija board; four Veil Candles light up and wandering souls drift through the walls. Put out all four (a few punches each) to close the veil. Phase 3: it returns split into copies (the illusions don't drain and explode when they fall), possesses whoever is close (no magic for a moment), and souls that reach it heal it: knock them down on the way. Only bringing down the real one wins.",
             "A bruxa do Espírito vê o Reflexo verdadeiro (a chama de alma sobre ele) e pode drená-lo de volta.", "The Spirit witch sees the true Reflection (the soul flame above it) and can drain it back.",
             "O Reflexo se partiu de vez e o véu se fechou. O selo se desfaz.", "The Reflection shattered for good and the veil closed. The seal dissolves."}
        };
        // Keys are road.privera.trial_<part>.<school>, for example
        // road.privera.trial_done.spirit. Row order does not affect the keys.
        for (String[] s : specs) {
            Lang.add("road.privera.trial_title." + s[0], s[1], s[2]);
            Lang.add("road.privera.trial_subtitle." + s[0], s[3], s[4]);
            Lang.add("road.privera.trial_start." + s[0], s[5], s[6]);
            Lang.add("road.privera.trial_advantage." + s[0], s[7], s[8]);
            // Each row's completion text ends with the seal dissolving, matching the
            // road.privera.arena_open line that follows all five.
            Lang.add("road.privera.trial_done." + s[0], s[9], s[10]);
        }
        // Three arguments in the same order in both languages, which differ only in the word Fase
        // or Phase. For example, 2, 3 and a title give "Phase 2/3 · title".
        Lang.add("hud.privera.trial_phase", "Fase %s/%s · %s", "Phase %s/%s · %s");
        // Three arguments, with no total. The first is the phase number and the other two follow
        // after the dot and after the colon.
        Lang.add("road.privera.trial_phase_chat", "Fase %s · %s: %s", "Phase %s · %s: %s");

        // The arena uses fixed keys under road.privera.arena with only two phase names. The
        // schools get three phases each from the table below.
        Lang.add("road.privera.arena.title", "O Guardião", "The Guardian");
        Lang.add("road.privera.arena.phase_1", "O Fim da Estrada", "The End of the Road");
        Lang.add("road.privera.arena.phase_2", "A Saída", "The Exit");
        Lang.add("road.privera.arena.boss_goal", "Derrote o guardião do Caminho.", "Defeat the guardian of the Road.");
        Lang.add("road.privera.arena.exit_goal", "Saia pela Saída na parede do fundo antes que o Caminho se feche.", "Leave through the Exit in the far wall before the Road closes.");

        // Each row has 13 entries: the school id, then three blocks of four holding the Portuguese
        // title, English title, Portuguese goal and English goal. The rows come in a different
        // order than in specs. That does not matter, because keys are built only from p[0] and the
        // phase number.
        String[][] phases = {
            {"protection",
             "Primeiras Vozes", "First Voices", "Defenda o pedestal até o fim da fase. Os Espectros vão nele: derrube-os.",
             "Defend the pedestal until the phase ends. The Specters go for it: bring them down.",
             "O Cerco", "The Siege", "Mantenha os Selos da Balada acesos (clique direito) e o pedestal de pé.",
             "Keep the Ballad Seals lit (right click) and the pedestal standing.",
             "O Demônio da Maldição", "The Curse Demon", "Derrube o Demônio da Maldição antes que ele quebre o pedestal.",
             "Bring down the Curse Demon before it breaks the pedestal."},
            {"green",
             "Regue o Broto", "Water the Sprout", "Regue o broto (clique direito com o balde). Ele cresce enquanto tem água: regue de novo quando a água cair.",
             "Water the sprout (right click with the bucket). It grows while it has water: water again when it drops.",
             "A Podridão", "The Rot", "A Podridão vem das paredes: soque os blocos pretos antes que cheguem ao pé do broto. Continue regando.",
             "The Rot comes from the walls: punch the black blocks before they reach the sprout's foot. Keep watering.",
             "As Pragas", "The Pests", "Pragas vêm comer o broto: derrube-as, limpe a Podridão e regue até ele florescer.",
             "Pests come to eat the sprout: knock them down, clear the Rot and water it until it blooms."},
            {"spirit",
             "O Reflexo", "The Reflection", "Fira o seu Reflexo. Ele drena a sua Essência: fique de olho nela.",
             "Wound your Reflection. It drains your Essence: keep an eye on it.",
             "O Véu", "The Veil", "Apague as quatro Velas do Véu (soque cada uma) para fechar o véu.",
             "Put out the four Veil Candles (punch each one) to close the veil.",
             "A Possessão", "The Possession", "Derrube o Reflexo verdadeiro. Não deixe as almas chegarem até ele.",
             "Bring down the true Reflection. Don't let the souls reach it."},
            {"divination",
             "A Raiz e o Passado", "Root and Past", "Ponha as cartas certas nas posições I e II da Mesa.",
             "Place the right cards on positions I and II of the Table.",
             "O Presente e o Caminho", "Present and Path", "Posições III e IV. As visões vêm fora de ordem: as cartas da parede trocam de lugar.",
             "Positions III and IV. Visions come out of order: the cards on the wall swap places.",
             "O Destino (a Torre)", "Fate (the Tower)", "A posição V, sob a chuva de espadas: saia do brilho no chão.",
             "Position V, under the rain of swords: step out of the glow on the floor."},
            {"potions",
             "O Primeiro Antídoto", "The First Antidote", "Faça o antídoto pedido pelo caldeirão, na ordem certa.",
             "Brew the antidote the cauldron asks for, in the right order.",
             "A Casa Afunda", "The House Sinks", "O próximo antídoto, com a maré envenenada subindo das paredes.",
             "The next antidote, with the poisoned tide rising from the walls.",
             "O Último Antídoto", "The Last Antidote", "O último antídoto, antes que a água chegue ao caldeirão.",
             "The last antidote, before the water reaches the cauldron."}
        };
        // Five rows times three phases times two keys adds 30 entries.
        for (String[] p : phases) {
            // Block n starts at index 1 + n*4. For n = 2 this reads indices 9, 10, 11 and 12,
            // which are the last four of a 13-entry row. It writes road.privera.<school>.phase_3
            // and road.privera.<school>.phase_3_goal. Phase numbers in keys are n + 1, so they
            // run 1 to 3.
            for (int n = 0; n < 3; n++) {
                Lang.add("road.privera." + p[0] + ".phase_" + (n + 1), p[1 + n * 4], p[2 + n * 4]);
                Lang.add("road.privera." + p[0] + ".phase_" + (n + 1) + "_goal", p[3 + n * 4], p[4 + n * 4]);
            }
        }

        // The protection, spirit, divination and potions lines below are format strings with
        // numbered %s slots. Each language keeps the same number and order of slots.
        Lang.add("road.privera.protection.demon", "Demônio da Maldição", "Curse Demon");
        Lang.add("road.privera.protection.seal_asleep", "O Selo da Balada ainda dorme: ele acorda no Cerco.", "The Ballad Seal is still asleep: it wakes up in the Siege.");
        // Two arguments, a current value and a maximum, so 40 and 100 give "Pedestal 40/100" in
        // both languages.
        Lang.add("road.privera.protection.pedestal_line", "Pedestal %s/%s", "Pedestal %s/%s");
        Lang.add("road.privera.protection.wave_line", "Onda %s", "Wave %s");
        // Two arguments: how many seals are lit and how many there are.
        Lang.add("road.privera.protection.seals_line", "Selos acesos %s/%s", "Seals lit %s/%s");
        // One argument followed by %%, which prints a percent sign, so 75 gives "Reflection: 75%
        // health".
        Lang.add("road.privera.spirit.reflection_line", "Reflexo: %s%% da vida", "Reflection: %s%% health");
        // Three arguments: candles out, total candles, then the number of souls in the room.
        Lang.add("road.privera.spirit.candles_line", "Velas apagadas %s/%s · almas na sala: %s", "Candles out %s/%s · souls in the room: %s");
        // Two arguments: the Reflection's health percentage, then the number of copies.
        Lang.add("road.privera.spirit.possession_line", "Reflexo: %s%% da vida · cópias: %s", "Reflection: %s%% health · copies: %s");
        Lang.add("road.privera.spirit.possessed", "O Reflexo possuiu você! Sem magia por um instante.", "The Reflection possessed you! No magic for a moment.");
        // One argument, a position label, placed before ainda / is still in both languages.
        Lang.add("road.privera.divination.locked", "A posição %s ainda está fechada: siga a ordem da leitura.", "Position %s is still closed: follow the order of the reading.");
        Lang.add("road.privera.divination.visions", "As visões mudam: as cartas da parede trocaram de lugar!", "The visions shift: the cards on the wall swapped places!");
        // Argument order is done, total, mistakes left, then seconds. road.privera.reading_status
        // below takes seconds before mistakes. The two keys cannot share one argument list without
        // swapping the last two values.
        Lang.add("road.privera.divination.reading_line", "Leitura %s/%s · erros que cabem: %s · o teto desce em %s s", "Reading %s/%s · mistakes left: %s · the ceiling drops in %s s");
        // The first-antidote and next-antidote goals each take one argument, the antidote's name.
        Lang.add("road.privera.potions.hud_goal_first", "Faça o antídoto pedido: %s.", "Brew the requested antidote: %s.");
        Lang.add("road.privera.potions.hud_goal_next", "O próximo antídoto: %s. A maré sobe!", "The next antidote: %s. The tide is rising!");
        // Four arguments: antidotes done and needed, then the tide level and its maximum. For
        // example, 1, 3, 2 and 5 give "Antidotes 1/3 · tide 2/5".
        Lang.add("road.privera.potions.tide_line", "Antídotos %s/%s · maré %s/%s", "Antidotes %s/%s · tide %s/%s");
        Lang.add("road.privera.potions.tide_rises", "A maré envenenada sobe mais um anel!", "The poisoned tide rises another ring!");
        // Identical text in both languages, with three arguments. The \n puts the third argument
        // on a second line below the first two.
        Lang.add("road.privera.reading_position", "%s · %s\n%s", "%s · %s\n%s");

        String[][] positions = {
            {"raiz", "Raiz", "Root"}, {"passado", "Passado", "Past"}, {"presente", "Presente", "Present"},
            {"caminho", "Caminho", "Path"}, {"destino", "Destino", "Fate"}
        };
        // Builds road.privera.reading.<id>, for example road.privera.reading.destino.
        for (String[] p : positions) {
            Lang.add("road.privera.reading." + p[0], p[1], p[2]);
        }

        // Argument order is done, total, seconds, then mistakes left: seconds before mistakes.
        // This is the reverse of road.privera.divination.reading_line.
        Lang.add(
                "road.privera.reading_status",
                "Leitura: %s/%s · o teto desce em %s s · erros que cabem: %s",
                "Reading: %s/%s · the ceiling drops in %s s · mistakes left: %s");
        Lang.add(
                "road.privera.reading_hint_take",
                "clique numa carta da parede para pegá-la",
                "click a card on the wall to take it");
        Lang.add(
                "road.privera.reading_hint_place",
                "clique com a carta na posição cujo enigma ela responde",
                "click the card on the position whose riddle it answers");
        // One argument, the name of the card taken.
        Lang.add("road.privera.reading_took", "Você pegou %s.", "You took %s.");
        Lang.add(
                "road.privera.reading_filled",
                "Esta posição já tem a sua carta.",
                "This position already has its card.");
        Lang.add(
                "road.privera.reading_foreign",
                "Esta carta não é desta leitura.",
                "This card is not from this reading.");
        // One argument, the number of mistakes still allowed after the ceiling drops.
        Lang.add(
                "road.privera.ceiling_down",
                "O teto de espadas desce! Erros que ainda cabem: %s",
                "The ceiling of swords comes down! Mistakes left: %s");
        Lang.add("road.privera.ceiling_crush_title", "As espadas caem!", "The swords fall!");
        Lang.add(
                "road.privera.ceiling_crush",
                "As espadas caíram. As cartas voltam às paredes, embaralhadas.",
                "The swords fell. The cards return to the walls, shuffled.");
        // Three arguments: the antidote's name, its number, then the total. For example, X, 2 and
        // 3 give "The cauldron asks for: X (antidote 2 of 3)."
        Lang.add(
                "road.privera.potion_requested",
                "O caldeirão pede: %s (antídoto %s de %s).",
                "The cauldron asks for: %s (antidote %s of %s).");
        // This line, potion_recipe and potion_book each begin with a space. Appended right after
        // potion_requested they read "...(antidote 1 of 3). Ingredients: Y." Without the leading
        // space the two sentences would run together.
        Lang.add("road.privera.potion_ingredients", " Ingredientes: %s.", " Ingredients: %s.");
        Lang.add("road.privera.potion_recipe", " Você lembra a ordem: %s", " You remember the order: %s");
        Lang.add("road.privera.potion_book", " A ordem está no Diário da Bruxa.", " The order is in the Witch's Diary.");
        Lang.add("road.privera.potion_next", "Próximo ingrediente: %s", "Next ingredient: %s");
        // Two arguments, antidotes sealed and antidotes needed, before a fixed note about the
        // venom.
        Lang.add(
                "road.privera.potion_status",
                "Antídotos: %s/%s · a peçonha corre",
                "Antidotes: %s/%s · the venom spreads");
        Lang.add(
                "road.privera.potion_boiled",
                "Fora da ordem! O caldeirão explodiu e a mistura recomeça.",
                "Out of order! The cauldron exploded and the brew starts over.");
        // One argument, the wave number, followed by an exclamation mark in both languages.
        Lang.add("road.privera.wave", "Onda %s!", "Wave %s!");
        Lang.add("road.privera.pedestal_fell_title", "O pedestal caiu!", "The pedestal fell!");
        Lang.add(
                "road.privera.pedestal_fell",
                "O pedestal explodiu. A provação recomeça.",
                "The pedestal exploded. The trial restarts.");
        // Five arguments: sprout stage and final stage, water percentage (with %% printing a
        // percent sign), Rot count and pest count. The danger variant below keeps the first three
        // arguments and replaces the last two with a fixed warning.
        Lang.add(
                "road.privera.green.plant_line",
                "Broto %s/%s · água %s%% · Podridão %s · pragas %s",
                "Sprout %s/%s · water %s%% · Rot %s · pests %s");
        Lang.add(
                "road.privera.green.plant_line_danger",
                "Broto %s/%s · água %s%% · A PODRIDÃO ESTÁ NO PÉ DO BROTO!",
                "Sprout %s/%s · water %s%% · THE ROT IS AT THE SPROUT'S FOOT!");
        Lang.add(
                "road.privera.green.water_only_plant",
                "Aqui a água é só para o broto: clique direito nele.",
                "Here water is only for the sprout: right click it.");
        Lang.add(
                "road.privera.green.only_water",
                "A farinha não serve aqui: só a água faz o broto crescer.",
                "Bone meal does nothing here: only water makes the sprout grow.");
        Lang.add(
                "road.privera.green.rot_bites",
                "A Podridão está comendo o broto! Soque os blocos pretos em volta dele.",
                "The Rot is eating the sprout! Punch the black blocks around it.");
        Lang.add(
                "road.privera.green.withered",
                "O broto murchou até a semente. Tudo volta ao começo: regue de novo.",
                "The sprout withered back to a seed. Everything restarts: water it again.");
        Lang.add("road.privera.green.withered_sub", "O broto murchou", "The sprout withered");
        // plant_thirsty, plant_withered_title and plant_withered form a separate set of keys from
        // road.privera.green.withered and withered_sub. Editing one set of texts leaves the other
        // unchanged.
        Lang.add(
                "road.privera.plant_thirsty",
                "A planta está seca e murcha! Regue-a.",
                "The plant is dry and wilting! Water it.");
        Lang.add("road.privera.plant_withered_title", "As raízes se vingam!", "The roots take revenge!");
        Lang.add(
                "road.privera.plant_withered",
                "O tempo acabou: a planta morreu e a provação recomeça.",
                "Time is up: the plant died and the trial restarts.");
        // Both mirror lines take no arguments. The second is a short subtitle to the first.
        Lang.add("road.privera.mirror_split", "O espelho se partiu!", "The mirror shattered!");
        Lang.add("road.privera.mirror_split_sub", "Só um deles é você", "Only one of them is you");
    }

    /**
     * Builds the text of every major arcana card from one table, with no hand-written entries.
     */
    private static void tarot() {
        // The table has 22 rows of seven entries, one per major arcana card, from o_louco to
        // o_mundo. With three keys per card the loop below adds 66 entries. A row shorter than
        // seven throws ArrayIndexOutOfBoundsException when c[6] is read.
        String[][] t = {
            {"o_louco", "Um andarilho sorri à beira do abismo, com um cão aos pés.", "Começos, salto no escuro, inocência.", "Quem pisa no abismo sorrindo, sem olhar para baixo.",
             "A wanderer smiles at the cliff's edge, a dog at his feet.", "Beginnings, a leap in the dark, innocence.", "One who steps off the cliff smiling, without looking down."},
            {"o_mago", "Uma mão para o céu, outra para a terra; os quatro elementos sobre a mesa.", "Vontade, habilidade, o poder à mão.", "Quem tem os quatro elementos sobre a mesa e escolhe.",
             "One hand to the sky, the other to the earth; the four elements on the table.", "Will, skill, power at hand.", "One who has the four elements on the table, and chooses."},
            {"a_sacerdotisa", "Uma mulher calada entre duas colunas, um véu atrás dela.", "Mistério, intuição, o que está velado.", "A que guarda o véu entre as duas colunas e cala.",
             "A silent woman between two pillars, a veil behind her.", "Mystery, intuition, what is veiled.", "She who keeps the veil between the two pillars, and is silent."},
            {"a_imperatriz", "Uma rainha num campo de trigo maduro.", "Fertilidade, abundância, a terra que nutre.", "A que faz o trigo crescer onde pisa.",
             "A queen in a field of ripe wheat.", "Fertility, abundance, the nurturing earth.", "She who makes the wheat grow where she walks."},
            {"o_imperador", "Um rei de barba branca num trono de pedra.", "Ordem, autoridade, a lei.", "Quem governa sentado na pedra, sem ceder.",
             "A white-bearded king on a stone throne.", "Order, authority, the law.", "One who rules seated on stone, and never yields."},
            {"o_hierofante", "Um sacerdote ergue a mão diante de dois que se ajoelham.", "Tradição, ensino, a doutrina.", "Quem ensina o rito antigo a quem se ajoelha.",
             "A priest raises his hand before two who kneel.", "Tradition, teaching, doctrine.", "One who teaches the old rite to those who kneel."},
            {"os_enamorados", "Duas figuras sob um anjo, entre duas árvores.", "Escolha, união, o coração dividido.", "Dois caminhos e um coração: a escolha.",
             "Two figures beneath an angel, between two trees.", "Choice, union, a divided heart.", "Two paths and one heart: the choice."},
            {"o_carro", "Um guerreiro numa carruagem puxada por esfinges, uma clara e uma escura.", "Vitória pela vontade, avanço.", "Quem avança puxado por duas forças opostas.",
             "A warrior in a chariot drawn by sphinxes, one light and one dark.", "Victory through will, advance.", "One who moves forward, pulled by two opposing forces."},
            {"a_forca", "Uma mulher fecha com calma a boca de um leão.", "Coragem, domínio suave, a fera acalmada.", "A mão gentil que fecha a boca da fera.",
             "A woman calmly closes a lion's jaws.", "Courage, gentle mastery, the beast tamed.", "The gentle hand that closes the beast's jaws."},
            {"o_eremita", "Um velho de capuz no alto do monte, com uma lanterna.", "Busca interior, solidão, a luz própria.", "Quem caminha sozinho com uma lanterna na montanha.",
             "A hooded old man atop the mountain, holding a lantern.", "Inner search, solitude, one's own light.", "One who walks alone with a lantern on the mountain."},
            {"a_roda_da_fortuna", "Uma roda gira no céu, com criaturas subindo e caindo.", "Ciclos, sorte, o que gira.", "O que sobe e desce e nunca para de girar.",
             "A wheel turns in the sky, creatures rising and falling.", "Cycles, fortune, what turns.", "What rises and falls and never stops turning."},
            {"a_justica", "Uma figura sentada com uma balança e uma espada.", "Equilíbrio, verdade, consequência.", "A balança e a lâmina: cada um recebe o que deu.",
             "A seated figure with scales and a sword.", "Balance, truth, consequence.", "The scales and the blade: each receives what they gave."},
            {"o_enforcado", "Um homem pendurado de cabeça para baixo, sereno, com um halo.", "Pausa, sacrifício, outro ângulo.", "Quem vê o mundo de cabeça para baixo e aceita.",
             "A man hanging upside down, serene, with a halo.", "Pause, sacrifice, another angle.", "One who sees the world upside down, and accepts it."},
            {"a_morte", "Um cavaleiro de armadura negra num cavalo branco; uma flor na bandeira.", "Fim e transformação, o que se encerra.", "A que ceifa sem ódio para que algo novo nasça.",
             "A knight in black armor on a white horse; a flower on the banner.", "Ending and transformation, what closes.", "She who reaps without hatred so something new may be born."},
            {"a_temperanca", "Um anjo passa água de um cálice ao outro, um pé na água.", "Equilíbrio, mistura, paciência.", "Quem passa a água de um cálice ao outro sem derramar.",
             "An angel pours water from one cup to another, one foot in the stream.", "Balance, blending, patience.", "One who pours water from cup to cup without spilling."},
            {"o_diabo", "Duas figuras acorrentadas aos pés de um ser de chifres.", "Correntes, tentação, apego.", "As correntes frouxas que ninguém tira.",
             "Two figures chained at the feet of a horned being.", "Chains, temptation, attachment.", "The loose chains no one takes off."},
            {"a_torre", "Uma torre partida por um raio; figuras caem dela.", "Ruína súbita, a queda do que parecia firme.", "O que parecia firme e caiu com um raio.",
             "A tower split by lightning; figures fall from it.", "Sudden ruin, the fall of what seemed firm.", "What seemed firm, and fell to a bolt of lightning."},
            {"a_estrela", "Uma mulher derrama água sob uma grande estrela.", "Esperança, cura, a calma depois da tempestade.", "A luz que volta depois da tempestade.",
             "A woman pours water beneath a great star.", "Hope, healing, calm after the storm.", "The light that returns after the storm."},
            {"a_lua", "Um caminho entre duas torres, um cão e um lobo uivam para a lua.", "Ilusão, medo, o caminho incerto.", "O caminho entre dois uivos, onde nada é o que parece.",
             "A path between two towers; a dog and a wolf howl at the moon.", "Illusion, fear, the uncertain path.", "The path between two howls, where nothing is what it seems."},
            {"o_sol", "Uma criança num cavalo branco sob um sol enorme.", "Alegria, clareza, sucesso.", "A criança no cavalo branco, sem sombra nenhuma.",
             "A child on a white horse beneath an enormous sun.", "Joy, clarity, success.", "The child on the white horse, with no shadow at all."},
            {"o_julgamento", "Um anjo toca a trombeta e os mortos se erguem.", "Despertar, chamado, renascimento.", "A trombeta que acorda os que dormiam.",
             "An angel sounds the trumpet and the dead rise.", "Awakening, calling, rebirth.", "The trumpet that wakes those who slept."},
            {"o_mundo", "Uma figura dança dentro de uma guirlanda.", "Conclusão, completude, a viagem feita.", "A dança dentro da guirlanda: a viagem completa.",
             "A figure dances within a wreath.", "Completion, wholeness, the journey made.", "The dance within the wreath: the journey complete."}
        };
        // For each card, builds tarot.privera.<id>.image, .meaning and .riddle. Portuguese comes
        // from indices 1 to 3 and English from indices 4 to 6. For a_torre, index 3 holds the
        // Portuguese riddle and index 6 the English one. Swapping to alternating pairs here
        // without reshaping the rows would put English text under Portuguese keys.
        for (String[] c : t) {
            Lang.add("tarot.privera." + c[0] + ".image", c[1], c[4]);
            Lang.add("tarot.privera." + c[0] + ".meaning", c[2], c[5]);
            // The riddle column pairs with the placement rule in the carta_de_taro tooltip, which
            // tells players to put each card on the position whose riddle it answers.
            Lang.add("tarot.privera." + c[0] + ".riddle", c[3], c[6]);
        }
    }
}
