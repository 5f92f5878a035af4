/*
 * Registers the Portuguese and English text for the home blocks, items, sound subtitles, time and
 * omen readouts, crystal ball, watering can, cauldron, mirrors, teapot, poppets, ritual chalk and
 * recipe-viewer categories. Every entry is one call into Lang that carries an id or key plus a
 * Portuguese string and an English string, always in that order. register() runs the nine private
 * groups one after another. The class keeps no state of its own. Several groups build keys by
 * joining a fixed prefix to the first column of a small String table, so table rows and key
 * spellings must stay in step.
 */
package dev.privera.datagen.lang;

/** Translations for the home blocks, items and messages. */
final class LangCasa {
    /**
     * The private constructor keeps the class from being instantiated; all work happens in static
     * methods. Calling register() twice hands Lang the same triples twice, and what that does is
     * decided inside Lang.
     */
    private LangCasa() {}

    /**
     * Entry point for the package. Each group only passes literals to Lang and reads nothing back,
     * so reordering these calls changes only the order in which Lang receives entries.
     */
    static void register() {
        blocksAndItems();
        time();
        ball();
        can();
        cauldron();
        house();
        dolls();
        tools();
        compat();
    }

    // === Blocos e Itens ===
    private static void blocksAndItems() {
        // Block and item calls pass a bare id such as "pilao", while the Lang.add calls further
        // down spell out the whole key.
        Lang.block("bola_de_cristal", "Bola de Cristal", "Crystal Ball");
        Lang.block("varal_de_ervas", "Varal de Ervas", "Herb Drying Rack");
        Lang.block("pote_de_ervas", "Pote de Ervas", "Herb Jar");
        Lang.block("defumador_de_salvia", "Defumador de Sálvia", "Sage Burner");
        Lang.block("sino_de_vento", "Sino de Vento", "Wind Chime");
        Lang.block("relogio_de_areia", "Relógio de Areia", "Hourglass");
        Lang.block("espelho_de_parede", "Espelho de Parede", "Wall Mirror");
        Lang.block("cadeira_de_balanco", "Cadeira de Balanço", "Rocking Chair");
        Lang.block("lanterna_de_abobora_encantada", "Lanterna de Abóbora Encantada", "Enchanted Jack o'Lantern");
        Lang.block("bule_de_cha", "Bule de Chá", "Teapot");
        // One id, "pilao", covers both tools in the display name; the same string is reused as a
        // subtitle suffix and in the compat and EMI keys, so a rename must touch all of those
        // strings.
        Lang.block("pilao", "Pilão e Almofariz", "Mortar and Pestle");
        Lang.item("concha_de_prata", "Concha de Prata", "Silver Ladle");
        Lang.item("xicara", "Xícara", "Teacup");
        // "xicara" is the empty cup and "xicara_de_cha" the filled one; they are separate ids with
        // separate names.
        Lang.item("xicara_de_cha", "Xícara de Chá", "Cup of Tea");
        // Spelled as a full key because it is a variant of the xicara_de_cha text and takes one
        // argument; passing "Sage Tea" would give "Cup of Sage Tea".
        Lang.add("item.privera.xicara_de_cha.of", "Xícara de %s", "Cup of %s");
        Lang.item("ramo_de_salvia", "Ramo de Sálvia", "Sage Sprig");
        Lang.item("maco_de_salvia", "Maço de Sálvia", "Sage Bundle");
        Lang.item("camomila_seca", "Camomila Seca", "Dried Chamomile");
        Lang.item("erva_lunar_seca", "Erva Lunar Seca", "Dried Moonwort");
        // The five poppet ids return in dolls() as home.privera.doll.<id> and
        // ritual.privera.name.obra.<id>, so all three spellings must match exactly.
        Lang.item("boneca_da_terra", "Boneca da Terra", "Earth Poppet");
        Lang.item("boneca_da_agua", "Boneca da Água", "Water Poppet");
        Lang.item("boneca_do_fogo", "Boneca do Fogo", "Fire Poppet");
        Lang.item("boneca_da_fome", "Boneca da Fome", "Hunger Poppet");
        Lang.item("boneca_da_morte", "Boneca da Morte", "Death Poppet");
        Lang.item("giz_ritual", "Giz Ritual", "Ritual Chalk");
        // Each row is {key suffix, Portuguese, English}. The suffix is appended to
        // "subtitles.privera.", so "pilao" becomes the key subtitles.privera.pilao.
        String[][] sounds = {
                {"regador", "Regador rega", "Watering can sprinkles"},
                {"bola_de_cristal", "Bola de Cristal vibra", "Crystal ball hums"},
                {"sino_de_vento", "Sino de Vento toca", "Wind chime rings"},
                {"defumador", "Sálvia queima", "Sage smolders"},
                {"espelho_passagem", "Espelho atravessado", "Mirror crossed"},
                {"pilao", "Pilão mói", "Pestle grinds"},
                {"cha", "Chá pronto", "Tea is ready"},
                {"boneca", "Boneca protege", "Poppet protects"}};
        // Each row yields one key; {"cha", "Chá pronto", "Tea is ready"} becomes
        // subtitles.privera.cha. Some suffixes differ from the block ids ("defumador", not
        // "defumador_de_salvia"), so they cannot be derived from the block list.
        for (String[] s : sounds) {
            Lang.add("subtitles.privera." + s[0], s[1], s[2]);
        }
    }

    // === Tempo, Lua e Presságio ===
    private static void time() {
        // Takes days first and then minutes: 2 and 30 give "2 days and 30 min". The minutes key
        // below takes minutes and then seconds.
        Lang.add("home.privera.time.days", "%s dias e %s min", "%s days and %s min");
        // Both languages share the same text here but are still passed separately, because every
        // call takes both.
        Lang.add("home.privera.time.minutes", "%s min %s s", "%s min %s s");
        Lang.add("home.privera.time.seconds", "%s s", "%s s");
        // Rows go from full moon, down through new moon, and back up to waxing gibbous. The row
        // index becomes the key suffix, so row 4 turns into home.privera.moon.4 = "Nova"/"New",
        // and reordering rows moves every phase to a different number.
        String[][] moon = {
                {"Cheia", "Full"}, {"Minguante gibosa", "Waning gibbous"},
                {"Quarto minguante", "Last quarter"}, {"Minguante", "Waning crescent"},
                {"Nova", "New"}, {"Crescente", "Waxing crescent"},
                {"Quarto crescente", "First quarter"}, {"Crescente gibosa", "Waxing gibbous"}};
        // An index loop is used instead of for-each because the index is the key; with eight rows
        // the keys run from 0 to 7.
        for (int i = 0; i < moon.length; i++) {
            Lang.add("home.privera.moon." + i, moon[i][0], moon[i][1]);
        }
        // The suffix column follows the Portuguese letters, so east is keyed "l" and west "o",
        // even though the English column shows E and W. Any lookup has to use the Portuguese
        // letters.
        String[][] compass = {
                {"n", "N", "N"}, {"ne", "NE", "NE"}, {"l", "L", "E"}, {"se", "SE", "SE"},
                {"s", "S", "S"}, {"so", "SO", "SW"}, {"o", "O", "W"}, {"no", "NO", "NW"}};
        // {"so", "SO", "SW"} becomes home.privera.compass.so, with "SO" in Portuguese and "SW" in
        // English.
        for (String[] c : compass) {
            Lang.add("home.privera.compass." + c[0], c[1], c[2]);
        }
        // A bola também recita o presságio.
        Lang.add("home.privera.omen.title", "A bola mostra o que vem:", "The ball shows what is coming:");
        Lang.add("home.privera.omen.no_sky", "Aqui não há céu para ler o tempo.", "There is no sky here to read the weather.");
        // The single slot fits one of the weather.* words registered below, for example "Tomorrow
        // morning: clear skies."
        Lang.add("home.privera.omen.tomorrow", "Amanhã de manhã: %s.", "Tomorrow morning: %s.");
        Lang.add("home.privera.omen.rain_stops", "A chuva para em %s.", "The rain stops in %s.");
        Lang.add("home.privera.omen.rain_starts", "Chove em %s.", "Rain comes in %s.");
        Lang.add("home.privera.omen.no_time", "Aqui o tempo não passa como lá fora.", "Time does not pass here as it does outside.");
        // night and dawn are alternatives, each taking one duration, and dawn already states that
        // it is night.
        Lang.add("home.privera.omen.night", "A noite cai em %s.", "Night falls in %s.");
        Lang.add("home.privera.omen.dawn", "É noite: amanhece em %s.", "It is night: dawn in %s.");
        Lang.add("home.privera.omen.full_moon_now", "A lua cheia está no céu agora: Fluxo e Transcendência podem ser feitos.",
                "The full moon is up now: Flow and Transcendence can be performed.");
        // Two arguments in fixed order, a duration and then today's phase name: "Next full moon in
        // 3 min 20 s (today: Waning gibbous)".
        Lang.add("home.privera.omen.full_moon", "Próxima lua cheia em %s (hoje: %s).", "Next full moon in %s (today: %s).");
        // Both phantom keys take a count of sleepless nights. One reports the count already
        // reached, the other the nights still left before phantoms come.
        Lang.add("home.privera.omen.phantoms", "Phantoms virão: %s noites sem dormir. Durma ou acenda a sálvia.",
                "Phantoms are coming: %s nights without sleep. Sleep or light the sage.");
        Lang.add("home.privera.omen.no_phantoms", "Sem phantoms: faltam %s noites sem dormir para eles.",
                "No phantoms: %s more sleepless nights before they come.");
        // The slot takes one of the numbered level words below. Only levels 0 to 3 have entries,
        // so a fifth level would need a new key in both languages.
        Lang.add("home.privera.omen.danger", "Perigo da noite: %s.", "Danger of the night: %s.");
        Lang.add("home.privera.omen.danger.0", "calma", "calm");
        Lang.add("home.privera.omen.danger.1", "inquieta", "restless");
        Lang.add("home.privera.omen.danger.2", "perigosa", "dangerous");
        Lang.add("home.privera.omen.danger.3", "mortal", "deadly");
        Lang.add("home.privera.omen.weather.clear", "tempo limpo", "clear skies");
        Lang.add("home.privera.omen.weather.rain", "chuva", "rain");
        Lang.add("home.privera.omen.weather.thunder", "tempestade", "thunderstorm");
        // "none" pairs with the omen.no_sky message: it is the weather word to use when there is
        // no sky.
        Lang.add("home.privera.omen.weather.none", "sem céu", "no sky");
        // The hourglass keeps its own keys even where the wording overlaps with the omen lines, so
        // each can be changed without touching the other.
        Lang.add("home.privera.hourglass.full_moon", "Lua cheia em %s", "Full moon in %s");
        Lang.add("home.privera.hourglass.phase", "Lua de hoje: %s", "Tonight's moon: %s");
    }

    // === Bola de Cristal ===
    private static void ball() {
        // The mode name fills the slot. Three of the four mode suffixes are Portuguese words
        // (procurar, visao_remota, pressagio) and the fourth is "coven", in the same style as the
        // compass keys.
        Lang.add("home.privera.ball.mode", "Bola de Cristal: %s", "Crystal Ball: %s");
        Lang.add("home.privera.ball.mode.procurar", "Procurar", "Seek");
        Lang.add("home.privera.ball.mode.visao_remota", "Visão Remota", "Remote View");
        Lang.add("home.privera.ball.mode.pressagio", "Presságio", "Omen");
        Lang.add("home.privera.ball.mode.coven", "Coven", "Coven");
        // Takes no arguments and writes out both shift actions in full in each language.
        Lang.add("home.privera.ball.tooltip",
                "Shift + uso no ar: troca o modo. Shift + uso num bloco: põe a bola (ou grava a âncora, na Visão Remota).",
                "Shift + use in the air: switch mode. Shift + use on a block: place the ball (or set the anchor, in Remote View).");
        Lang.add("home.privera.ball.last_search", "Última busca: %s", "Last search: %s");
        Lang.add("home.privera.ball.search_what", "Segure na outra mão o item que a bola deve procurar.",
                "Hold in your other hand the item the ball should seek.");
        // Takes the item name first and then the search radius in blocks.
        Lang.add("home.privera.ball.search_none", "A bola não vê %s em nenhum baú a até %s blocos.",
                "The ball sees no %s in any chest within %s blocks.");
        // The "10 s" is typed into both strings rather than passed as an argument, so it must be
        // changed by hand in each language.
        Lang.add("home.privera.ball.search_header", "%s: %s em %s lugares (contornados por 10 s).",
                "%s: %s in %s places (outlined for 10 s).");
        // Six positional slots, in the same order in both languages: name, x, y, z, a detail
        // value, and distance in metres.
        Lang.add("home.privera.ball.search_line", "• %s em %s, %s, %s: %s (a %s m)", "• %s at %s, %s, %s: %s (%s m away)");
        Lang.add("home.privera.ball.search_more", "… e mais %s lugares.", "… and %s more places.");
        Lang.add("home.privera.ball.other_dimension",
                "A âncora está em outra dimensão: só a Divinação vê tão longe.",
                "The anchor is in another dimension: only Divination sees that far.");
        Lang.add("home.privera.ball.coven_title", "As irmãs do coven:", "Your coven sisters:");
        // coven_line takes four values (name, place, distance, health). coven_far takes three
        // (name, dimension, health), with no distance.
        Lang.add("home.privera.ball.coven_line", "• %s: %s, a %s m, vida %s", "• %s: %s, %s m away, health %s");
        Lang.add("home.privera.ball.coven_far", "• %s: em outra dimensão (%s), vida %s", "• %s: in another dimension (%s), health %s");
        // Shares its text with ball.mode.visao_remota but has its own key, so the two can differ
        // later.
        Lang.add("home.privera.scry.title", "Visão Remota", "Remote View");
        Lang.add("home.privera.scry.where", "Âncora em %s, %s, %s (%s)", "Anchor at %s, %s, %s (%s)");
        // Three counts or values separated by "·": hostile mobs, other creatures and witches, and
        // seconds.
        Lang.add("home.privera.scry.footer", "Hostis: %s · Outras criaturas e bruxas: %s · %s s", "Hostile: %s · Other creatures and witches: %s · %s s");
    }

    // === Regador ===
    private static void can() {
        // filled and empty are full sentences; full and empty_tip below are short labels for the
        // same two states.
        Lang.add("home.privera.can.filled", "O Regador está cheio: a água dele não acaba.", "The Watering Can is full: its water never runs out.");
        Lang.add("home.privera.can.empty", "O Regador está vazio: encha numa fonte de água.", "The Watering Can is empty: fill it at a water source.");
        Lang.add("home.privera.can.full", "Cheio", "Full");
        Lang.add("home.privera.can.empty_tip", "Vazio: clique numa fonte de água", "Empty: click a water source");
        Lang.add("home.privera.can.auto", "Regando sozinho (na mão)", "Watering on its own (in hand)");
        // auto_on and auto_off report the state after Shift + use, while auto above is the label
        // shown while it runs.
        Lang.add("home.privera.can.auto_on", "Regar sozinho: ligado (com o regador na mão, mire nas plantas).", "Auto-watering: on (hold the can and aim at the plants).");
        Lang.add("home.privera.can.auto_off", "Regar sozinho: desligado.", "Auto-watering: off.");
        // The first slot is the cube width and the second the growth chance, and %% prints one
        // literal percent sign: 5 and 25 give "waters a cube 5 blocks wide, 25% growth chance per
        // plant".
        Lang.add("home.privera.can.tooltip",
                "Segure o clique: rega um cubo de %s blocos de lado, %s%% de chance de crescer por planta. Shift + uso: regar sozinho.",
                "Hold use: waters a cube %s blocks wide, %s%% growth chance per plant. Shift + use: auto-watering.");
    }

    // === Caldeirão e Concha ===
    private static void cauldron() {
        // The smoke suffixes are Portuguese cause words (ingrediente, fogo, essencia), and each
        // colour is tied to one cause.
        Lang.add("home.privera.cauldron.smoke.ingrediente", "Fumaça preta: ingrediente fora da ordem, a mistura estragou.",
                "Black smoke: an ingredient out of order spoiled the brew.");
        Lang.add("home.privera.cauldron.smoke.fogo", "Fumaça cinza: o caldeirão está frio, acenda fogo embaixo.",
                "Grey smoke: the cauldron is cold, light a fire below.");
        Lang.add("home.privera.cauldron.smoke.essencia", "Fumaça roxa: falta Essência para selar a poção.",
                "Purple smoke: not enough Essence to seal the potion.");
        // Leitura do caldeirão.
        Lang.add("home.privera.cauldron.read.no_water", "Sem água: encha com um balde", "No water: fill it with a bucket");
        Lang.add("home.privera.cauldron.read.boiling", "Fervendo", "Boiling");
        Lang.add("home.privera.cauldron.read.cold", "Frio: acenda fogo embaixo", "Cold: light a fire below");
        Lang.add("home.privera.cauldron.read.ruined", "Estragada: mexa para descartar", "Spoiled: stir to discard");
        // Takes the potion name and then the dose count.
        Lang.add("home.privera.cauldron.read.sealed", "Pronta: %s (%s doses)", "Ready: %s (%s doses)");
        Lang.add("home.privera.cauldron.read.flasks", "%s frascos esperando o funil", "%s flasks waiting for the hopper");
        // Takes progress and then the total, as in "Transmutation: 2 of 5".
        Lang.add("home.privera.cauldron.read.transmute", "Transmutação: %s de %s", "Transmutation: %s of %s");
        Lang.add("home.privera.cauldron.read.elixir", "Elixir Supremo: jogue os frascos e mexa", "Supreme Elixir: add the flasks and stir");
        Lang.add("home.privera.cauldron.read.start", "Pronto para o primeiro ingrediente", "Ready for the first ingredient");
        // step carries a known total. step_unknown drops it, which fits the read.unknown message
        // for recipes the player does not fully know.
        Lang.add("home.privera.cauldron.read.step", "Passo %s de %s", "Step %s of %s");
        Lang.add("home.privera.cauldron.read.step_unknown", "Passo %s", "Step %s");
        Lang.add("home.privera.cauldron.read.ready", "Receita completa: mexa para selar", "Recipe complete: stir to seal");
        Lang.add("home.privera.cauldron.read.next", "Próximo ingrediente:", "Next ingredient:");
        Lang.add("home.privera.cauldron.read.unknown", "Você não conhece o resto desta receita", "You do not know the rest of this recipe");
        Lang.add("home.privera.ladle.tooltip",
                "Mexe e sela o Caldeirão sem largar a outra mão. Com ela, a leitura mostra a receita inteira.",
                "Stirs and seals the Cauldron without freeing your other hand. With it, the reading shows the whole recipe.");
    }

    // === Defumador, Espelho de Parede, Pote, Cadeira, Bule e Chá ===
    private static void house() {
        // Defumador de Sálvia: espanta phantoms.
        Lang.add("home.privera.sage.lit", "A sálvia queima: %s de fumaça limpa.", "The sage smolders: %s of cleansing smoke.");
        // lit and burning both take a remaining duration; out takes none.
        Lang.add("home.privera.sage.burning", "A sálvia ainda queima por %s.", "The sage still burns for %s.");
        Lang.add("home.privera.sage.out", "Apagado: acenda com um Maço de Sálvia.", "Out: light it with a Sage Bundle.");
        // Espelho de Parede emparelhado.
        Lang.add("home.privera.mirror.waiting_twin",
                "Este espelho espera o irmão do Laço: ponha o outro e os dois viram um par.",
                "This mirror waits for its Lace twin: place the other one and the two become a pair.");
        // Names the Deep Lace as the only way to pair across dimensions, matching the
        // item_pair_deep text below.
        Lang.add("home.privera.mirror.pair_needs_deep",
                "O irmão está em outra dimensão: só o Laço Profundo atravessa.",
                "The twin is in another dimension: only the Deep Lace crosses.");
        Lang.add("home.privera.mirror.item_pair", "Laço dos Espelhos: nasce em par com o irmão", "Mirror Lace: born paired with its twin");
        Lang.add("home.privera.mirror.item_pair_deep",
                "Laço Profundo: em par com o irmão, até em outra dimensão",
                "Deep Lace: paired with its twin, even in another dimension");
        // Laços no Altar, com a mensagem de cada um.
        Lang.add("ritual.privera.name.obra.laco_dos_espelhos", "Laço dos Espelhos", "Mirror Lace");
        // The ritual keys come in two families with the same suffix: ritual.privera.name.obra.*
        // holds the work's name and ritual.privera.obra.* the message when it is done.
        Lang.add("ritual.privera.name.obra.laco_profundo", "Laço Profundo", "Deep Lace");
        Lang.add("ritual.privera.obra.laco_dos_espelhos", "Os dois espelhos se reconhecem.", "The two mirrors recognize each other.");
        Lang.add("ritual.privera.obra.laco_profundo", "Os espelhos se veem através dos mundos.", "The mirrors see each other across worlds.");
        // pair_failed covers both a missing twin and one in another dimension, while
        // other_dimension below handles a pair that already exists.
        Lang.add("home.privera.mirror.pair_failed", "O reflexo se perdeu: o outro espelho sumiu ou está em outra dimensão.", "The reflection is lost: the other mirror is gone or in another dimension.");
        Lang.add("home.privera.mirror.paired", "Par feito com o espelho em %s, %s, %s.", "Paired with the mirror at %s, %s, %s.");
        Lang.add("home.privera.mirror.other_dimension", "O par está em outra dimensão: o espelho só mostra névoa.", "The pair is in another dimension: the mirror shows only mist.");
        Lang.add("home.privera.mirror.broken", "O outro espelho quebrou: este ficou sozinho.", "The other mirror broke: this one is alone now.");
        // Three coordinates in x, y, z order, the same as in paired and item_linked.
        Lang.add("home.privera.mirror.linked", "Ligado ao espelho em %s, %s, %s. Ande para dentro dele.", "Linked to the mirror at %s, %s, %s. Walk into it.");
        // Four values: health, current Essence, maximum Essence, and Corruption. The mundane
        // variant keeps only health.
        Lang.add("home.privera.mirror.reflection", "Seu reflexo: vida %s · Essência %s/%s · Corrupção %s", "Your reflection: health %s · Essence %s/%s · Corruption %s");
        Lang.add("home.privera.mirror.reflection_mundane", "Seu reflexo: vida %s. Nenhuma magia brilha nos olhos.", "Your reflection: health %s. No magic shines in the eyes.");
        Lang.add("home.privera.mirror.item_linked", "Guarda o reflexo de %s, %s, %s", "Holds the reflection of %s, %s, %s");
        Lang.add("home.privera.mirror.tooltip", "O par se faz no Altar: Laço dos Espelhos (ou o Profundo, entre dimensões).", "Pairs are made at the Altar: Mirror Lace (or the Deep Lace, across dimensions).");
        // Written in the feminine ("sentada") in Portuguese; the English has no gender.
        Lang.add("home.privera.chair.taken", "Alguém já está sentada aí.", "Someone is already sitting there.");
        // empty takes the capacity; holds takes two values joined by "×", with the same text in
        // both languages.
        Lang.add("home.privera.jar.empty", "Vazio: guarda até %s de um item só", "Empty: holds up to %s of a single item");
        Lang.add("home.privera.jar.holds", "%s × %s", "%s × %s");
        // Takes the cup count and then the tea name: "3 cups of Sage Tea".
        Lang.add("home.privera.teapot.ready", "%s xícaras de %s: sirva com uma Xícara.", "%s cups of %s: serve with a Teacup.");
        // Together these name the teapot's states: empty, water only, no fire, brewing with time
        // left, and ready.
        Lang.add("home.privera.teapot.empty", "O bule está vazio: encha com um balde d'água.", "The teapot is empty: fill it with a water bucket.");
        Lang.add("home.privera.teapot.water", "Água no bule: ponha uma erva de chá.", "Water in the pot: add a tea herb.");
        Lang.add("home.privera.teapot.cold", "O bule precisa de fogo embaixo para ferver.", "The teapot needs a fire below to boil.");
        Lang.add("home.privera.teapot.brewing", "O chá ferve: pronto em %s.", "The tea is brewing: ready in %s.");
        // The reading text fills the slot; tea.reading is the line telling the player where that
        // reading comes from.
        Lang.add("home.privera.tea.leaves", "As folhas no fundo da xícara dizem: %s", "The leaves at the bottom of the cup say: %s");
        Lang.add("home.privera.tea.cold", "Sem chá", "No tea");
        Lang.add("home.privera.tea.reading", "A última gota mostra a leitura das folhas", "The last drop shows the reading of the leaves");
        // These rows go under "tea.privera.", not under item keys. Each suffix is a Portuguese
        // tea id.
        String[][] teas = {
                {"camomila", "Chá de Camomila", "Chamomile Tea"},
                {"cacau", "Chá de Cacau", "Cocoa Tea"},
                {"lunar", "Chá Lunar", "Moonwort Tea"},
                {"frutas", "Chá de Frutas Vermelhas", "Berry Tea"},
                {"salvia", "Chá de Sálvia", "Sage Tea"}};
        // {"salvia", ...} becomes tea.privera.salvia with "Chá de Sálvia"/"Sage Tea". The suffixes
        // ("lunar", "frutas") are not the herb item ids such as erva_lunar_seca.
        for (String[] t : teas) {
            Lang.add("tea.privera." + t[0], t[1], t[2]);
        }
    }

    // === Bonecas ===
    private static void dolls() {
        // Bonecas de Pano: proteções que se gastam e se consagram no Altar.
        Lang.add("home.privera.doll.boneca_da_terra", "Cancela o dano de queda (gasta 1 de durabilidade).", "Cancels fall damage (uses 1 durability).");
        // Takes the interval in seconds between each durability point spent underwater.
        Lang.add("home.privera.doll.boneca_da_agua", "Não deixa afogar: gasta 1 a cada %s s debaixo d'água sem ar.", "Keeps you from drowning: uses 1 every %s s underwater without air.");
        // Takes the Fire Resistance length and then the recharge time, both in seconds.
        Lang.add("home.privera.doll.boneca_do_fogo", "Ao começar a queimar: %s s de Resistência ao Fogo (recarga de %s s).", "When you start burning: %s s of Fire Resistance (%s s recharge).");
        // Takes the hunger level that triggers the poppet and then the level it fills to.
        Lang.add("home.privera.doll.boneca_da_fome", "Com a fome em %s, enche a barra até %s.", "When hunger reaches %s, fills the bar up to %s.");
        // Has no arguments; the one-at-a-time rule stated here matches the only_one message below.
        Lang.add("home.privera.doll.boneca_da_morte", "Como o totem: salva uma vez da morte e se desfaz. Só uma por vez no inventário.", "Like the totem: saves you from death once and falls apart. Only one at a time in the inventory.");
        Lang.add("home.privera.doll.inventory", "Funciona de qualquer lugar do inventário.", "Works from anywhere in the inventory.");
        // The poppet's name fills the slot.
        Lang.add("home.privera.doll.broke", "%s se desfez.", "%s fell apart.");
        Lang.add("home.privera.doll.saved", "A Boneca da Morte levou a morte no seu lugar.", "The Death Poppet took death in your place.");
        Lang.add("home.privera.doll.only_one", "Só uma Boneca da Morte por vez: a outra caiu no chão.", "Only one Death Poppet at a time: the other one dropped.");
        // One message serves all five poppets and takes the poppet name; the names themselves come
        // from the table below.
        Lang.add("ritual.privera.obra.boneca", "%s costurada e consagrada.", "%s stitched and consecrated.");
        String[][] works = {
                {"boneca_da_terra", "Boneca da Terra", "Earth Poppet"},
                {"boneca_da_agua", "Boneca da Água", "Water Poppet"},
                {"boneca_do_fogo", "Boneca do Fogo", "Fire Poppet"},
                {"boneca_da_fome", "Boneca da Fome", "Hunger Poppet"},
                {"boneca_da_morte", "Boneca da Morte", "Death Poppet"}};
        // {"boneca_do_fogo", ...} becomes ritual.privera.name.obra.boneca_do_fogo, with the same
        // id used as the item above.
        for (String[] w : works) {
            Lang.add("ritual.privera.name.obra." + w[0], w[1], w[2]);
        }
    }

    // === Compat ===
    private static void compat() {
        // The compat.privera.* keys reuse the short ids varal, pilao and cha; time takes one
        // drying duration.
        Lang.add("compat.privera.varal.time", "Pendure no Varal: seca em %s", "Hang it on the Rack: dries in %s");
        Lang.add("compat.privera.varal.rain", "A chuva molha e pausa a secagem", "Rain wets it and pauses the drying");
        // Takes the number of turns needed.
        Lang.add("compat.privera.pilao.turns", "No Pilão: %s voltas com a mão vazia", "In the Mortar: %s turns with an empty hand");
        // Takes the brewing time and then the cup yield.
        Lang.add("compat.privera.cha.brew", "No Bule sobre fogo: ferve em %s e rende %s xícaras", "In the Teapot over a fire: brews in %s and makes %s cups");
        // === EMI ===
        Lang.add("emi.category.privera.varal", "Varal de Ervas", "Herb Drying Rack");
        // EMI category keys use the same short ids as the compat keys, and their names match the
        // block names registered above.
        Lang.add("emi.category.privera.pilao", "Pilão e Almofariz", "Mortar and Pestle");
        Lang.add("emi.category.privera.cha", "Chás do Bule", "Teapot Teas");
    }

    // === Giz Ritual ===
    private static void tools() {
        // O Giz desenha o círculo do Altar com o Sal e as Velas do inventário.
        Lang.add("home.privera.chalk.tooltip",
                "Clique no Núcleo do Altar: desenha o círculo com o Sal Consagrado e as Velas do inventário.",
                "Click the Altar Core: draws the circle with the Consecrated Salt and Candles from your inventory.");
        // Takes the missing salt count and then the missing candle count.
        Lang.add("home.privera.chalk.missing", "Faltam %s Sal Consagrado e %s Velas Ritualísticas.", "Missing %s Consecrated Salt and %s Ritual Candles.");
        // Takes the x, y, z of the block that is in the way.
        Lang.add("home.privera.chalk.blocked", "Algo ocupa o lugar do círculo em %s, %s, %s.", "Something is in the circle's place at %s, %s, %s.");
        // complete is for a circle that is already drawn; drawn is for one the chalk has just
        // finished.
        Lang.add("home.privera.chalk.complete", "O círculo do Altar já está completo.", "The Altar circle is already complete.");
        Lang.add("home.privera.chalk.drawn", "O giz desenha o círculo: o Altar está pronto.", "The chalk draws the circle: the Altar is ready.");
    }

}
