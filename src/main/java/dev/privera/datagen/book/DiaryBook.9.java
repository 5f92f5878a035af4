package dev.privera.datagen.book;
import dev.privera.config.PriveraConfig;
import dev.privera.specialty.Specialty;
import java.util.Map;

/**
 * Builds the diary's book pages. Every title and text call takes the Portuguese string first and
 * the English one second, so any new page has to keep both in that order.
 */
final class DiaryBook {

    /**
     * Builds the altar category: the altar and its blocks, then one entry per ritual family, with
     * its ritual pages added through BookPages.
     */
    private static void altar(Book b) {
        var cat = b.category("altar", "Altar e Rituais", "Altar and Rituals",
                "Rituais s\u00e3o o que faz o poder crescer.",
                "Rituals are what make power grow.", "privera:nucleo_do_altar");

        // Entry for the altar itself. The ritual length on its second page is written as a number,
        // not read live: RITUAL_DURATION_TICKS is divided by 20 ticks per second when this runs,
        // so 200 ticks reads "10 segundos". A config change only shows after the book is built
        // again.
        b.entry(cat, "altar", "O Altar", "The Altar", "privera:nucleo_do_altar")
                .priority()
                .text("Todo ritual usa o $(l)Altar$(): um 3\u00d73 no mesmo n\u00edvel, com o $(l)N\u00facleo do Altar$() no centro, 4 $(l)Velas Ritual\u00edsticas$() "
                        + "nos cantos e $(l)Sal Consagrado$() nas 4 laterais.$(br2)Coloque os componentes no n\u00facleo (cada clique com o item p\u00f5e um), "
                        + "tire com o clique esquerdo, fique perto e ative com a m\u00e3o vazia. Se faltar algo, o altar diz o qu\u00ea e onde.",
                "Every ritual uses the $(l)Altar$(): a 3\u00d73 on one level, with the $(l)Altar Core$() in the center, 4 $(l)Ritual Candles$() on the corners "
                        + "and $(l)Consecrated Salt$() on the 4 sides.$(br2)Place components on the core (each click with the item adds one), take them back with "
                        + "left-click, stand nearby and activate with an empty hand. If something is missing, the altar says what and where.")
                .text("O ritual leva " + (PriveraConfig.RITUAL_DURATION_TICKS.v() / 20) + " segundos: as velas acendem uma a uma, o c\u00edrculo de sal brilha na "
                        + "cor da sua magia, os componentes sobem at\u00e9 o n\u00facleo e uma coluna de luz fecha o rito.$(br2)Fique no c\u00edrculo at\u00e9 o fim. Se sair "
                        + "(ou se o altar for desfeito), o ritual se perde, mas nada \u00e9 gasto: os componentes continuam no n\u00facleo.",
                "The ritual takes " + (PriveraConfig.RITUAL_DURATION_TICKS.v() / 20) + " seconds: the candles light one by one, the salt circle glows in your magic's "
                        + "color, the components rise into the core and a pillar of light seals the rite.$(br2)Stay in the circle until the end. If you leave "
                        + "(or the altar is broken), the ritual is lost, but nothing is spent: the components stay on the core.")
                .text("$(l)A Mesa do Altar$()$(br2)Clique no n\u00facleo vazio com a m\u00e3o vazia: abre a lista dos rituais, por aba e com busca. Cada um mostra "
                        + "os componentes (quanto voc\u00ea tem, somando n\u00facleo, invent\u00e1rio e mochilas) e os requisitos, cumpridos ou n\u00e3o."
                        + "$(br2)$(l)Preparar$() fixa o ritual no altar e traz os componentes. O nome dele flutua sobre o n\u00facleo com o que ainda falta. "
                        + "A\u00ed, a m\u00e3o vazia conduz esse ritual e nenhum outro.",
                "$(l)The Altar Table$()$(br2)Click the empty core with an empty hand: it opens the list of rituals, by tab and with search. Each shows "
                        + "its components (how many you have, counting core, inventory and backpacks) and its requirements, met or not."
                        + "$(br2)$(l)Prepare$() sets the ritual on the altar and brings the components. Its name floats over the core with what is still missing. "
                        + "Then an empty hand conducts that ritual and no other.")
                .text("O altar nunca adivinha:$(li)componentes postos \u00e0 m\u00e3o que formam um s\u00f3 ritual: o nome aparece e o clique o conduz"
                        + "$(li)se formam mais de um (Foco e Fluxo na lua cheia) ou ainda nenhum, o clique abre a Mesa para voc\u00ea escolher"
                        + "$(li)Of\u00edcios e Obras ficam fixados: cada clique repete, puxando da mochila$(li)Shift + clique tira a \u00faltima pilha; "
                        + "com o n\u00facleo vazio, solta o ritual",
                "The altar never guesses:$(li)components placed by hand that form a single ritual: its name shows and the click conducts it"
                        + "$(li)if they form more than one (Focus and Flow under a full moon) or none yet, the click opens the Table for you to choose"
                        + "$(li)Crafts and Works stay set: each click repeats, pulling from the backpack$(li)Shift + click takes the last stack; "
                        + "on an empty core, it lets the ritual go")
                .multiblock("Altar", "Altar", new String[][]{
                        {"VSV", "S0S", "VSV"}
                }, Map.of(
                        'V', "privera:vela_ritualistica",
                        'S', "privera:sal_consagrado",
                        '0', "privera:nucleo_do_altar"),
                "Use o bot\u00e3o de visualizar para ver o altar no mundo.",
                "Use the visualize button to preview the altar in the world.")
                .crafting("privera:nucleo_do_altar", "privera:nucleo_do_altar")
                .crafting("privera:vela_ritualistica", "privera:vela_ritualistica")
                .spotlight("privera:sal_consagrado",
                        "Sal Consagrado: desenhado no ch\u00e3o como p\u00f3. \u00c9 o material refinado da Prote\u00e7\u00e3o.",
                        "Consecrated Salt: drawn on the floor like dust. It is the Protection refined material.")
                .crafting("privera:sal_consagrado", "privera:sal_consagrado")
                .spotlight("privera:pedestal",
                        "Pedestal: segura um item (como a Balada da Estrada) perto do altar. Grim\u00f3rios no pedestal ou no slot Curios liberam seus rituais.",
                        "Pedestal: holds an item (such as the Ballad of the Road) near the altar. Grimoires on the pedestal or in the Curios slot unlock their rituals.")
                .crafting("privera:pedestal", "privera:pedestal");

        // Embroidery gets one ritual page per specialty. The page id is "bordado_" plus the
        // specialty id, so a new Specialty constant gets its page here with no edit.
        var bordado = b.entry(cat, "bordado", "Bordado", "Embroidery", "privera:capa_simples")
                .text("Uma pe\u00e7a de traje + 4 materiais refinados da afinidade bordam a pe\u00e7a com a especialidade: "
                                + "ela ganha a cor e os detalhes das vestes, e o conjunto de 4 pe\u00e7as d\u00e1 o b\u00f4nus. Funciona em qualquer tecido.",
                        "A robe piece + 4 refined affinity materials embroider the piece with the specialty: "
                                + "it takes on the robe's color and details, and the 4-piece set grants the bonus. Works on any fabric.");
        // The page titles come from the "specialty.privera.<id>" keys through BookPages.pt and
        // BookPages.en, so each page carries the specialty's own name in each language.
        for (var s : Specialty.values()) {
            BookPages.ritual(bordado, "bordado_" + s.id(),
                    BookPages.pt("specialty.privera." + s.id()),
                    BookPages.en("specialty.privera." + s.id()), "", "");
        }

        // Focus and Flow repeat the embroidery pattern, one page per specialty, but every page
        // shares the same fixed title.
        var foco = b.entry(cat, "foco", "Foco", "Focus", "privera:vela_de_foco")
                .text("1 material puro + 50 de Ess\u00eancia: +20 de Ess\u00eancia m\u00e1xima. At\u00e9 5 vezes.",
                        "1 pure material + 50 Essence: +20 max Essence. Up to 5 times.");
        for (var s : Specialty.values()) {
            BookPages.ritual(foco, "foco_" + s.id(), "Foco", "Focus", "", "");
        }

        // The Flow text says a full moon turns the same component into Flow instead of Focus. That
        // is why Flow and Focus sit side by side here with pages for the same specialties.
        var fluxo = b.entry(cat, "fluxo", "Fluxo", "Flow", "minecraft:clock")
                .text("1 material puro sob a lua cheia: +10% de regenera\u00e7\u00e3o de Ess\u00eancia. "
                                + "At\u00e9 5 vezes. Na lua cheia, o mesmo material faz Fluxo em vez de Foco.",
                        "1 pure material under a full moon: +10% Essence regeneration. Up to 5 times. "
                                + "On a full moon, the same material performs Flow instead of Focus.");
        for (var s : Specialty.values()) {
            BookPages.ritual(fluxo, "fluxo_" + s.id(), "Fluxo", "Flow", "", "");
        }

        // Rebirth uses one material of every specialty, so it is a single page and not one per
        // specialty.
        var reb = b.entry(cat, "renascimento", "Renascimento", "Rebirth", "minecraft:totem_of_undying")
                .text("Um material puro de cada especialidade. Voc\u00ea escolhe uma nova especialidade: "
                                + "o rank volta a Aprendiz, mas a Maestria fica.",
                        "One pure material of each specialty. You choose a new specialty: "
                                + "rank resets to Apprentice, but Mastery stays.");
        BookPages.ritual(reb, "renascimento", "Renascimento", "Rebirth", "", "");

        // The shard count and Essence cost are read from config when this runs and concatenated
        // into both languages. Each language reads the value separately, so both show the same
        // number.
        var geodo = b.entry(cat, "semente_de_geodo", "Semente de Geodo", "Geode Seed",
                "minecraft:budding_amethyst")
                .text("Qualquer bruxa, em qualquer rank: 1 bloco de ametista + " + PriveraConfig.RITUAL_GEODO_SHARDS.v()
                                + " fragmentos de ametista + " + PriveraConfig.RITUAL_GEODO_COST.v()
                                + " de Ess\u00eancia despertam o cristal: sai 1 $(l)ametista brotante$(), que voc\u00ea pode p\u00f4r onde quiser e cultivar."
                                + "$(br2)As bruxas de Po\u00e7\u00f5es Mestras fazem isso em lote pela Transmuta\u00e7\u00e3o.",
                        "Any witch, at any rank: 1 amethyst block + " + PriveraConfig.RITUAL_GEODO_SHARDS.v()
                                + " amethyst shards + " + PriveraConfig.RITUAL_GEODO_COST.v()
                                + " Essence awaken the crystal: out comes 1 $(l)budding amethyst$(), which you can place anywhere and farm."
                                + "$(br2)Master Potions witches do this in bulk with Transmutation.");
        BookPages.ritual(geodo, "semente_de_geodo", "Semente de Geodo", "Geode Seed", "", "");

        var guard = b.entry(cat, "circulo_de_guarda", "C\u00edrculo de Guarda", "Guard Circle",
                "privera:pedra_de_guarda")
                .text("Ritual da Prote\u00e7\u00e3o Mestra: consagra uma Pedra de Guarda. "
                                + "Enquanto ela existir, mobs hostis n\u00e3o nascem num quadrado de 32\u00d732 ao redor.",
                        "A Master Protection ritual: consecrates a Guard Stone. "
                                + "While it stands, hostile mobs don't spawn in a 32\u00d732 square around it.");
        // The 32×32 area in this text is written as a literal, not read from config.
        BookPages.ritual(guard, "circulo_de_guarda", "C\u00edrculo de Guarda", "Guard Circle", "", "");

        var hora = b.entry(cat, "hora_e_clima", "Hora e Clima", "Time and Weather", "minecraft:clock")
                .text("Com o Livro de Cagliostro: um rel\u00f3gio + 30 de Ess\u00eancia avan\u00e7a para o pr\u00f3ximo dia ou noite; "
                                + "com um balde de \u00e1gua, alterna chuva e c\u00e9u limpo.",
                        "With the Book of Cagliostro: a clock + 30 Essence skips to the next day or night; "
                                + "with a water bucket, it toggles rain and clear skies.");
        // One entry holds two ritual pages, Time and Weather, under separate ids.
        BookPages.ritual(hora, "hora", "Hora", "Time", "", "");
        BookPages.ritual(hora, "clima", "Clima", "Weather", "", "");

        var puri = b.entry(cat, "purificacao", "Purifica\u00e7\u00e3o e B\u00ean\u00e7\u00e3o", "Purification and Blessing",
                "privera:livro_dos_vishanti")
                .text("Com o Livro dos Vishanti: Purifica\u00e7\u00e3o tira 20 de Corrup\u00e7\u00e3o (50 de Ess\u00eancia + Sal Consagrado); "
                                + "a B\u00ean\u00e7\u00e3o d\u00e1 Sorte por um dia de jogo.",
                        "With the Book of the Vishanti: Purification removes 20 Corruption (50 Essence + Consecrated Salt); "
                                + "the Blessing grants Luck for one game day.");
        // Purification and Blessing also share one entry, each with its own page id.
        BookPages.ritual(puri, "purificacao", "Purifica\u00e7\u00e3o", "Purification", "", "");
        BookPages.ritual(puri, "bencao", "B\u00ean\u00e7\u00e3o", "Blessing", "", "");

        // DARKHOLD
        b.entry(cat, "corrupcao", "Corrup\u00e7\u00e3o", "Corruption", "privera:darkhold")
                .text("A Corrup\u00e7\u00e3o vem dos ritos do Darkhold (e de cada abate com uma arma de M\u00e1cula do Darkhold) e vai de 0 a 100."
                                + "$(li)25: \u221220% de velocidade de minera\u00e7\u00e3o"
                                + "$(li)50: sussurros e vis\u00f5es"
                                + "$(li)75: possess\u00e3o de 3 s abaixo de 30% de vida"
                                + "$(li)100: o Avatar de Chthon aparece"
                                + "$(br2)A Purifica\u00e7\u00e3o e Quebrar Maldi\u00e7\u00e3o reduzem a Corrup\u00e7\u00e3o.",
                        "Corruption comes from Darkhold rites (and from every kill with a Taint of the Darkhold weapon) and ranges from 0 to 100."
                                + "$(li)25: \u221220% mining speed"
                                + "$(li)50: whispers and visions"
                                + "$(li)75: 3 s possession below 30% health"
                                + "$(li)100: the Avatar of Chthon appears"
                                + "$(br2)Purification and Break Curse lower Corruption.");
    }

    // =====================================================================
    // Caldeir\u00e3o e Po\u00e7\u00f5es
    // =====================================================================

    private static String dec(double v, boolean pt) {
        // Whole values print with no fractional part, so 1.0 gives "1" while 1.5 gives "1.5". The
        // (long) cast only runs when the value already equals its rounded self. NaN never does, so
        // it prints as "NaN". String.valueOf may use exponent form for very large or small values,
        // for example "1.0E-4".
        String s = (v == Math.rint(v)) ? String.valueOf((long) v) : String.valueOf(v);
        // Portuguese uses a decimal comma, so 1.5 becomes "1,5" for the pt text. The English text
        // keeps "1.5".
        return pt ? s.replace('.', ',') : s;
    }

    /**
     * Builds the cauldron and potions category. The recipe entries are filled in a loop below from
     * the cauldron recipe table, so recipes need no edits here.
     */
    private static void cauldron(Book b) {
        var cat = b.category("caldeirao", "Caldeir\u00e3o e Po\u00e7\u00f5es", "Cauldron and Potions",
                "A alquimia da bruxa: caldeir\u00e3o, frascos e receitas.",
                "The witch's alchemy: cauldron, flasks and recipes.", "privera:caldeirao_da_bruxa");

        b.entry(cat, "caldeirao", "Caldeir\u00e3o da Bruxa", "Witch's Cauldron", "privera:caldeirao_da_bruxa")
                .priority()
                .spotlight("privera:caldeirao_da_bruxa",
                        "O caldeir\u00e3o prepara todas as po\u00e7\u00f5es do mod. Nada de suporte de po\u00e7\u00f5es.",
                        "The cauldron brews every potion of the mod. No brewing stand.")
                .text("$(li)Encha com \u00e1gua (balde) e acenda fogo, campfire ou lava embaixo."
                                + "$(li)Jogue os ingredientes na ordem da receita; a cor muda a cada acerto."
                                + "$(li)Mexa com a m\u00e3o vazia: gasta Ess\u00eancia e sela a po\u00e7\u00e3o."
                                + "$(li)Recolha com Frascos Vazios: 3 frascos, ou 6 com Po\u00e7\u00f5es Adepta."
                                + "$(br2)Errar a ordem estraga a mistura: mexa para descartar.",
                        "$(li)Fill it with water (bucket) and light fire, a campfire or lava below."
                                + "$(li)Drop ingredients in recipe order; the color changes on each hit."
                                + "$(li)Stir with an empty hand: costs Essence and seals the potion."
                                + "$(li)Collect with Empty Flasks: 3 flasks, or 6 with Adept Potions."
                                + "$(br2)A wrong order spoils the brew: stir to discard it.")
                .text("Outras bruxas tamb\u00e9m usam o caldeir\u00e3o, mas s\u00f3 fazem as receitas b\u00e1sicas e com metade "
                                + "da dura\u00e7\u00e3o. A Po\u00e7\u00f5es tem +50% de dura\u00e7\u00e3o (M\u00e3o Alqu\u00edmica) e as Vestes da "
                                + "Alquimista somam mais 50%.",
                        "Other witches can use the cauldron too, but only the basic recipes and at half duration. "
                                + "Potions witches get +50% duration (Alchemical Hand) and the Alchemist's Robes add another 50%.")
                .crafting("privera:caldeirao_da_bruxa", "privera:caldeirao_da_bruxa");
        // The enchant radius goes through dec, with true for the Portuguese text and false for the
        // English. Each language then gets its own decimal separator from the same config value.
        b.entry(cat, "frascos", "Frascos", "Flasks", "privera:frasco")
                .spotlight("privera:frasco_vazio",
                        "Frasco Vazio: recolhe a po\u00e7\u00e3o selada."
                                + "$(br2)$(l)Encantar frascos:$() jogue frascos de vidro no ch\u00e3o e acerte-os com a "
                                + "$(l)Rajada$() (de qualquer bruxa): cada um vira um Frasco Vazio "
                                + "(raio de " + dec(PriveraConfig.POT_FLASK_ENCHANT_RADIUS.v(), true) + " bloco do impacto).",
                        "Empty Flask: collects the sealed potion."
                                + "$(br2)$(l)Enchanting flasks:$() drop glass bottles on the ground and hit them with the "
                                + "$(l)Blast$() (any witch's): each one becomes an Empty Flask "
                                + "(within " + dec(PriveraConfig.POT_FLASK_ENCHANT_RADIUS.v(), false) + " blocks of the impact).")
                .spotlight("privera:frasco",
                        "Frasco cheio: beba com uso. Qualquer bruxa pode usar. Com N\u00e9voa (Po\u00e7\u00f5es Praticante), Shift + uso arremessa uma nuvem.",
                        "Filled flask: drink with use. Any witch can use it. With Mist (Practitioner Potions), Shift + use throws a cloud.");
        b.entry(cat, "estante", "Estante de Ingredientes", "Ingredient Shelf", "privera:estante_de_ingredientes")
                .spotlight("privera:estante_de_ingredientes",
                        "Guarda 18 pilhas de ingredientes. O caldeir\u00e3o puxa delas num raio de 4 quando voc\u00ea usa Shift + clique com a m\u00e3o vazia.",
                        "Holds 18 ingredient stacks. The cauldron pulls from shelves within 4 blocks when you Shift + click it with an empty hand.")
                .crafting("privera:estante_de_ingredientes", "privera:estante_de_ingredientes");

        // These three entries are created first and held in variables so the loop below can add
        // each recipe's page to the entry for its tier.
        var basic = b.entry(cat, "receitas_basicas", "Receitas B\u00e1sicas", "Basic Recipes", "minecraft:nether_wart")
                .text("As receitas equivalentes \u00e0s po\u00e7\u00f5es vanilla. Toda come\u00e7a com Verruga do Nether.",
                        "The recipes matching vanilla potions. Each starts with Nether Wart.");
        var ex1 = b.entry(cat, "exclusivas_i", "Exclusivas I", "Exclusive I", "privera:essencia_alquimica")
                .text("Liberadas com Po\u00e7\u00f5es Adepta. Come\u00e7am com Ess\u00eancia Alqu\u00edmica e usam as ervas do mod.",
                        "Unlocked at Adept Potions. They start with Alchemical Essence and use the mod's herbs.");
        var ex2 = b.entry(cat, "exclusivas_ii", "Exclusivas II", "Exclusive II", "privera:essencia_destilada")
                .text("Liberadas com Po\u00e7\u00f5es Mestra. Pedem Ess\u00eancia Alqu\u00edmica e Ess\u00eancia Destilada.",
                        "Unlocked at Master Potions. They need Alchemical Essence and Distilled Essence.");

        // One page per cauldron recipe, taken from BookPages.cauldron(). Only the path of the key
        // is used as the page id. The namespace is dropped.
        for (var e : BookPages.cauldron().entrySet()) {
            String id = e.getKey().getPath();
            // BASIC and EXCLUSIVE_I have their own entries. Any other tier, including a tier added
            // later, falls to the default and lands in Exclusive II.
            var target = switch (e.getValue().tier()) {
                case BASIC -> basic;
                case EXCLUSIVE_I -> ex1;
                default -> ex2;
            };
            BookPages.cauldron(target, id);
        }

        // The budding amethyst output is read from config when this runs. The iron, gold and
        // amethyst block input counts and the 20 minute effect length are literals in the text.
        b.entry(cat, "transmutacao", "Transmuta\u00e7\u00e3o e Elixir", "Transmutation and Elixir", "minecraft:gold_ingot")
                .text("$(l)Transmuta\u00e7\u00e3o$() (Po\u00e7\u00f5es Mestra): no caldeir\u00e3o com \u00e1gua, jogue 8 lingotes de "
                                + "ferro (ou de ouro) e mexa: sai 1 ouro (ou 1 diamante). Com 8 blocos de ametista, saem "
                                + PriveraConfig.POT_TRANSMUTE_AMETHYST_OUTPUT.v() + " ametistas brotantes. Uma vez por dia de jogo."
                                + "$(br2)$(l)Elixir Supremo$() (Po\u00e7\u00f5es Suprema): Quintess\u00eancia primeiro, depois at\u00e9 3 frascos "
                                + "cheios; ao mexer, sai um frasco com at\u00e9 3 efeitos de 20 min.",
                        "$(l)Transmutation$() (Master Potions): in a water-filled cauldron, drop 8 iron ingots "
                                + "(or gold) and stir: out comes 1 gold (or 1 diamond). With 8 amethyst blocks, out come "
                                + PriveraConfig.POT_TRANSMUTE_AMETHYST_OUTPUT.v() + " budding amethyst. Once per game day."
                                + "$(br2)$(l)Supreme Elixir$() (Supreme Potions): Quintessence first, then up to 3 filled flasks; "
                                + "stirring yields one flask with up to 3 effects of 20 min.");
        b.entry(cat, "ervas", "Ervas da Bruxa", "Witch Herbs", "privera:beladona")
                .spotlight("privera:beladona", "Beladona: florestas escuras e p\u00e2ntanos.",
                        "Belladonna: dark forests and swamps.")
                .spotlight("privera:mandragora", "Mandr\u00e1gora: florestas e plan\u00edcies.",
                        "Mandrake: forests and plains.")
                .spotlight("privera:erva_lunar", "Erva Lunar: taigas e prados.",
                        "Moonwort: taigas and meadows.");
    }

    // =====================================================================
    // Of\u00edcios
    // =====================================================================

    private static void oficio(Book.Entry e, String id) {
        // Craft pages share the "oficio/" prefix ahead of their id, and use the two-argument
        // ritual overload instead of the titled one used by the altar rituals.
        BookPages.ritual(e, "oficio/" + id);
    }
}
