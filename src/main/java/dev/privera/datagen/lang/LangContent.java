/*
 * Adds names, tooltips and messages for game content through Lang's helpers. item, block, entity
 * and effect each take a short id plus the Portuguese and English names, while add takes a full
 * key. register runs seven group methods. Three of them build keys in loops over local String
 * arrays (armor fabrics, spawn eggs and lore pages), and two read shared maps, TarotCards.NAMES
 * and CauldronRecipes.NAMES. The same id can go through more than one helper, as vassoura does for
 * item and entity.
 */
package dev.privera.datagen.lang;

import dev.privera.datagen.CauldronRecipes;
import dev.privera.datagen.TarotCards;

/**
 * Names, tooltips and messages for the items, blocks, armor, entities,
 * effects, potions and gadgets.
 */
final class LangContent {
    /**
     * The only constructor is private and empty, so the class is reached solely through the static
     * register method.
     */
    private LangContent() {}

    /**
     * The group methods share no fields and each one only calls Lang, plus CauldronRecipes in
     * potions. Changing this order changes only the sequence in which entries reach Lang.
     */
    static void register() {
        items();
        blocks();
        armor();
        entities();
        effects();
        potions();
        gadgets();
    }

    /**
     * Gadget names, plus the chat, HUD and tooltip text these gadgets print. Placeholders are
     * filled positionally, so the argument order in each format must match in both languages.
     */
    private static void gadgets() {
        Lang.item("vassoura", "Vassoura", "Broom");
        Lang.item("espelho_da_bruxa", "Espelho de Retorno", "Mirror of Return");
        Lang.item("sino_do_coven", "Sino do Coven", "Coven Bell");
        Lang.item("bola_de_cristal", "Bola de Cristal", "Crystal Ball");
        Lang.item("baralho_de_taro", "Baralho de Tarô", "Tarot Deck");
        Lang.item("regador_encantado", "Regador Encantado", "Enchanted Watering Can");
        Lang.item("relicario_de_almas", "Relicário de Almas", "Soul Reliquary");
        Lang.item("amuleto_divination", "Amuleto da Vidente", "Seer's Amulet");
        Lang.item("amuleto_potions", "Amuleto da Alquimista", "Alchemist's Amulet");
        Lang.item("amuleto_protection", "Amuleto da Guardiã", "Guardian's Amulet");
        Lang.item("amuleto_green", "Amuleto da Jardineira", "Gardener's Amulet");
        Lang.item("amuleto_spirit", "Amuleto do Espírito", "Spirit Amulet");
        Lang.block("estufa_ritual", "Estufa Ritual", "Ritual Greenhouse");
        Lang.entity("vassoura", "Vassoura", "Broom");
        // Takes three arguments in order: the current Essence cost per second, the lower cost it
        // falls to, and the Mastery level at which it reaches that cost.
        Lang.add("tooltip.privera.vassoura",
            "Voo por %s de Essência/s, caindo com a Maestria até %s na Maestria %s, quando fica obsoleta com o voo próprio.",
            "Flight for %s Essence/s, dropping with Mastery to %s at Mastery %s, when your own flight makes it obsolete.");
        // Broom and mirror — messages
        Lang.add("message.privera.broom_no_essence", "Sem Essência: a vassoura desce.",
            "No Essence: the broom descends.");
        Lang.add("message.privera.mirror_used", "O espelho já foi usado hoje.",
            "The mirror was already used today.");
        Lang.add("message.privera.mirror_no_bed", "Você não tem cama nesta dimensão.",
            "You have no bed in this dimension.");
        Lang.add("message.privera.mirror_no_altar", "Nenhum altar carregado nesta dimensão.",
            "No loaded altar in this dimension.");
        // Bell — messages and HUD
        Lang.add("message.privera.bell_member", "%s: %s, %s, %s (%s)", "%s: %s, %s, %s (%s)");
        Lang.add("message.privera.bell_pointer", "Aliada", "Ally");
        Lang.add("message.privera.bell_summoned", "%s tocou o Sino do Coven e puxou você.",
            "%s rang the Coven Bell and pulled you.");
        // Reliquary
        Lang.add("message.privera.reliquary_empty", "O reliquário está vazio.", "The reliquary is empty.");
        // Two arguments, the stored count and the capacity, shown as for example "Fragments:
        // 3/10".
        Lang.add("tooltip.privera.reliquary", "Fragmentos: %s/%s (Shift + uso guarda, uso consome)",
            "Fragments: %s/%s (Shift + use stores, use consumes)");
        // Crystal — HUD and tooltips
        Lang.add("message.privera.crystal_marked", "Âncora marcada em %s, %s, %s.", "Anchor set at %s, %s, %s.");
        Lang.add("message.privera.crystal_no_anchor",
            "Sem âncora: no modo Visão Remota, Shift + uso num bloco grava a âncora.",
            "No anchor: in Remote View mode, Shift + use on a block sets it.");
        Lang.add("message.privera.crystal_pointer", "Âncora", "Anchor");
        Lang.add("tooltip.privera.crystal_empty", "Sem âncora", "No anchor");
        Lang.add("tooltip.privera.crystal_anchor", "Âncora: %s, %s, %s", "Anchor: %s, %s, %s");
        // Tarot — messages and deck
        Lang.add("message.privera.tarot_used", "As cartas de hoje já foram tiradas.",
            "Today's cards were already drawn.");
        Lang.add("message.privera.tarot_card", "Carta: %s", "Card: %s");
        // Each NAMES value must hold at least two elements, the Portuguese name at 0 and the
        // English at 1. An id c becomes the key tarot.privera.c.
        TarotCards.NAMES.forEach((id, n) ->
            Lang.add("tarot.privera." + id, n[0], n[1]));
        // %1$s and %2$s pick arguments by position and %% prints a literal percent sign. With the
        // arguments ("Potions", 10), the English text reads "+10% potency in Potions" even though
        // the number is the second argument.
        Lang.add("tooltip.privera.amuleto", "+%2$s%% de potência em %1$s", "+%2$s%% potency in %1$s");
    }

    /**
     * Plain item names. sal_consagrado is also added as a block in blocks(), with the same texts.
     */
    private static void items() {
        Lang.item("olho_de_ametista", "Olho de Ametista", "Amethyst Eye");
        Lang.item("cristal_vidente", "Cristal Vidente", "Seer Crystal");
        Lang.item("essencia_alquimica", "Essência Alquímica", "Alchemical Essence");
        Lang.item("quintessencia", "Quintessência", "Quintessence");
        Lang.item("sal_consagrado", "Sal Consagrado", "Consecrated Salt");
        Lang.item("egide_cristalizada", "Égide Cristalizada", "Crystallized Aegis");
        Lang.item("semente_ancia", "Semente Anciã", "Ancient Seed");
        Lang.item("coracao_verde", "Coração Verde", "Green Heart");
        Lang.item("fragmento_de_alma", "Fragmento de Alma", "Soul Fragment");
        Lang.item("alma_condensada", "Alma Condensada", "Condensed Soul");
        Lang.item("tecido_simples", "Tecido Simples", "Simple Fabric");
        Lang.item("tecido_encantado", "Tecido Encantado", "Enchanted Fabric");
        Lang.item("tecido_lunar", "Tecido Lunar", "Lunar Fabric");
        Lang.item("tecido_sombrio", "Tecido Sombrio", "Shadow Fabric");
        Lang.item("diario_da_bruxa", "Diário da Bruxa", "Witch's Diary");
        Lang.item("balada_da_estrada", "Balada da Estrada", "Ballad of the Road");
        Lang.item("grimorio_do_coven", "Grimório do Coven", "Coven Grimoire");
        Lang.item("livro_de_cagliostro", "Livro de Cagliostro", "Book of Cagliostro");
        Lang.item("darkhold", "Darkhold", "Darkhold");
        Lang.item("livro_dos_vishanti", "Livro dos Vishanti", "Book of the Vishanti");
        Lang.item("mao_da_morte", "Mão da Morte", "Hand of Death");
        Lang.item("frasco_vazio", "Frasco Vazio", "Empty Flask");
        Lang.item("essencia_cristalizada", "Essência Cristalizada", "Crystallized Essence");
        Lang.item("frasco", "Frasco", "Flask");
        Lang.item("essencia_destilada", "Essência Destilada", "Distilled Essence");
    }

    private static void blocks() {
        // Same id and texts as the sal_consagrado item entry, but sent through Lang.block.
        Lang.block("sal_consagrado", "Sal Consagrado", "Consecrated Salt");
        Lang.block("vela_ritualistica", "Vela Ritualística", "Ritual Candle");
        Lang.block("nucleo_do_altar", "Núcleo do Altar", "Altar Core");
        Lang.block("pedestal", "Pedestal", "Pedestal");
        Lang.block("vela_de_foco", "Vela de Foco", "Focus Candle");
        Lang.block("raiz_ponte", "Ponte de Raízes", "Root Bridge");
        Lang.block("estrada_magica", "Estrada Mágica", "Magic Road");
        Lang.block("pedra_de_guarda", "Pedra de Guarda", "Guard Stone");
        Lang.block("flores_da_morte", "Flores da Morte", "Flowers of Death");
        Lang.block("caldeirao_da_bruxa", "Caldeirão da Bruxa", "Witch's Cauldron");
        Lang.block("estante_de_ingredientes", "Estante de Ingredientes", "Ingredient Shelf");
        Lang.block("beladona", "Beladona", "Belladonna");
        Lang.block("mandragora", "Mandrágora", "Mandrake");
        Lang.block("erva_lunar", "Erva Lunar", "Moonwort");
    }

    private static void armor() {
        // Each row is the id suffix, the Portuguese adjective in masculine singular form, and the
        // English adjective. The branches below adjust the Portuguese adjective to the gender and
        // number of each garment.
        String[][] fabrics = {{"simples", "Simples", "Simple"},
            {"encantado", "Encantado", "Enchanted"},
            {"lunar", "Lunar", "Lunar"},
            {"sombrio", "Sombrio", "Shadow"}};
        for (String[] f : fabrics) {
            // Chapéu is masculine, so f[1] is used as is: for sombrio this gives capuz_sombrio
            // with "Chapéu Sombrio" and "Shadow Witch Hat".
            Lang.item("capuz_" + f[0], "Chapéu " + f[1], f[2] + " Witch Hat");
            // Capa is feminine, so encantado becomes Encantada and sombrio becomes Sombria, while
            // simples and lunar keep f[1]. For example capa_sombrio gives "Capa Sombria" and
            // "Shadow Cloak". The skirt line below uses the same rule.
            Lang.item("capa_" + f[0], "Capa " + (f[0].equals("encantado") ? "Encantada" : (f[0].equals("sombrio") ? "Sombria" : f[1])), f[2] + " Cloak");
            Lang.item("saia_" + f[0], "Saia " + (f[0].equals("encantado") ? "Encantada" : (f[0].equals("sombrio") ? "Sombria" : f[1])), f[2] + " Skirt");
            // Botas is feminine plural, so the adjectives become Encantadas, Sombrias and Simples.
            // Any other id falls through to "Lunares", which gives botas_lunar the text "Botas
            // Lunares".
            Lang.item("botas_" + f[0], "Botas " + (f[0].equals("encantado") ? "Encantadas" : (f[0].equals("sombrio") ? "Sombrias" : (f[0].equals("simples") ? "Simples" : "Lunares"))), f[2] + " Boots");
        }
    }

    private static void entities() {
        Lang.entity("rajada", "Rajada", "Blast");
        Lang.entity("espinhos", "Espinhos", "Thorns");
        Lang.entity("espinheiro", "Espinheiro", "Thornbush");
        Lang.entity("flor_da_vida", "Flor da Vida", "Flower of Life");
        Lang.entity("lobo_de_raiz", "Lobo de Raiz", "Root Wolf");
        Lang.entity("domo", "Domo", "Dome");
        Lang.entity("a_morte", "A Morte", "Death");
        Lang.entity("frasco_arremessado", "Frasco Arremessado", "Thrown Flask");
        Lang.entity("espectro_de_salem", "Espectro de Salem", "Salem Specter");
        Lang.entity("bruxa_drenada", "Bruxa Drenada", "Drained Witch");
        Lang.entity("condenado", "Condenado", "Damned");
        Lang.entity("cultista_de_chthon", "Cultista de Chthon", "Cultist of Chthon");
        Lang.entity("bruxa_errante", "Bruxa Errante", "Wandering Witch");
        Lang.entity("reflexo", "Reflexo", "Reflection");
        Lang.entity("maldicao", "Maldição", "Curse");
        Lang.entity("runa", "Runa", "Rune");
        Lang.entity("selo_de_guarda", "Selo de Guarda", "Ward Seal");
        Lang.entity("lanca_de_egide", "Lança de Égide", "Aegis Lance");
        // Spawn eggs
        String[][] eggs = {{"espectro_de_salem", "Espectro de Salem", "Salem Specter"},
            {"bruxa_drenada", "Bruxa Drenada", "Drained Witch"},
            {"condenado", "Condenado", "Damned"},
            {"cultista_de_chthon", "Cultista de Chthon", "Cultist of Chthon"},
            {"bruxa_errante", "Bruxa Errante", "Wandering Witch"},
            {"reflexo", "Reflexo", "Reflection"}};
        for (String[] e : eggs) Lang.item(e[0] + "_spawn_egg", "Ovo Gerador de " + e[1], e[2] + " Spawn Egg");
        Lang.item("pagina_de_lore", "Página de Lore", "Lore Page");
        Lang.add("tooltip.privera.pagina_de_lore", "Uso: ler um fragmento", "Use: read a fragment");
        // Each row holds the Portuguese text at index 0 and the English text at index 1, and the
        // loop below reads both by position.
        String[][] lore = {
            {"Chthon escreveu o Darkhold antes de existir a primeira bruxa. Cada feitiço proibido é uma frase dele.",
                "Chthon wrote the Darkhold before the first witch existed. Every forbidden spell is one of his sentences."},
            {"No Monte Wundagore há um trono vazio. Os cultistas dizem que ele espera por quem ler o livro inteiro.",
                "On Mount Wundagore there is an empty throne. The cultists say it waits for whoever reads the whole book."},
            {"As sete de Salem foram bruxas um dia. Hoje só obedecem a quem guarda o fim da Estrada.",
                "The Salem Seven were witches once. Now they only obey whoever guards the end of the Road."},
            {"Agatha drenava covens inteiros. Seu fantasma ainda tem fome de Essência.",
                "Agatha drained whole covens. Her ghost still hungers for Essence."},
            {"A Morte foi a primeira bruxa verde. Tudo o que cresce, um dia volta para ela.",
                "Death was the first green witch. Everything that grows returns to her one day."},
            {"Os Vishanti responderam ao Darkhold com luz. Seus fragmentos ainda brilham onde o Avatar caiu.",
                "The Vishanti answered the Darkhold with light. Their fragments still glow where the Avatar fell."},
            {"Uma bruxa sozinha canta mal a Balada. Cinco vozes abrem o chão.",
                "A lone witch sings the Ballad poorly. Five voices open the ground."},
            {"Quem vê o próprio Reflexo no Caminho aprende o preço de tomar o que é dos outros.",
                "Whoever meets her own Reflection on the Road learns the price of taking what belongs to others."}};
        // Keys are numbered by array position: lore.privera.page.0 to lore.privera.page.7 for
        // these eight pages. Inserting or reordering pages shifts which text each existing key
        // carries.
        for (int i = 0; i < lore.length; i++) Lang.add("lore.privera.page." + i, lore[i][0], lore[i][1]);
    }

    /**
     * Potion names, the text for named flasks, and the cauldron and transmutation messages.
     */
    private static void potions() {
        // Potions, flask display and cauldron messages
        CauldronRecipes.build(null);
        // Each NAMES value gives the Portuguese name at 0 and the English at 1, stored under
        // potion.privera.<id>.
        CauldronRecipes.NAMES.forEach((id, n) ->
            Lang.add("potion.privera." + id, n[0], n[1]));
        // The single argument is spliced into the flask's name, for example "Flask of X".
        Lang.add("item.privera.frasco.named", "Frasco de %s", "Flask of %s");
        // The flask_special keys differ only in their last segment (vinculo, juventude, elixir),
        // each with one fixed line of text and no arguments.
        Lang.add("tooltip.privera.flask_special.vinculo", "Passa seus efeitos a aliados (raio 8)", "Passes your effects to allies (radius 8)");
        Lang.add("tooltip.privera.flask_special.juventude", "Sacia a fome por completo", "Fully restores hunger");
        Lang.add("tooltip.privera.flask_special.elixir", "Elixir Supremo: 20 min", "Supreme Elixir: 20 min");
        Lang.add("message.privera.cauldron_empty", "O caldeirão precisa de água.", "The cauldron needs water.");
        Lang.add("message.privera.cauldron_busy", "A poção já está selada: recolha com Frascos.", "The potion is sealed: collect it with Flasks.");
        Lang.add("message.privera.cauldron_cleared", "A mistura estragada foi descartada.", "The spoiled brew was discarded.");
        Lang.add("message.privera.cauldron_unknown", "Você não conhece essa receita: a mistura desanda.", "You do not know this recipe: the brew spoils.");
        Lang.add("message.privera.cauldron_no_shelf", "Faltam ingredientes nas Estantes próximas.", "The nearby Shelves lack ingredients.");
        // The conditions appear only in the message text; nothing here checks or enforces them.
        Lang.add("message.privera.transmute_denied", "A transmutação falhou (Poções Mestra, 8 lingotes, 1× por dia).", "The transmutation failed (Potions Master, 8 ingots, once per day).");
        Lang.add("message.privera.no_corpse", "Nenhum corpo recente por perto.", "No recent corpse nearby.");
    }

    /**
     * Status effect names, each added by id through Lang.effect.
     */
    private static void effects() {
        Lang.effect("azar", "Azar", "Jinx");
        Lang.effect("discordia", "Discórdia", "Discord");
        Lang.effect("hex_realidade", "Hex de Realidade", "Reality Hex");
        Lang.effect("marcado", "Marcado", "Marked");
        Lang.effect("marca_do_destino", "Marca do Destino", "Mark of Fate");
        Lang.effect("paralisado", "Paralisado", "Paralyzed");
        Lang.effect("enraizado", "Enraizado", "Rooted");
        Lang.effect("voo_menor", "Voo Menor", "Lesser Flight");
        Lang.effect("pequenez", "Pequenez", "Smallness");
        Lang.effect("gigantismo", "Gigantismo", "Gigantism");
        Lang.effect("olhos_de_gato", "Olhos de Gato", "Cat Eyes");
        Lang.effect("invisibilidade_plena", "Invisibilidade Plena", "True Invisibility");
        Lang.effect("mare_de_essencia", "Maré de Essência", "Essence Tide");
        Lang.effect("possessao", "Possessão", "Possession");
        Lang.effect("silenciado", "Silenciado", "Silenced");
        Lang.effect("grilhao_da_alma", "Grilhão da Alma", "Soul Shackle");
        Lang.effect("pele_de_casca", "Pele de Casca", "Barkskin");
    }

}
