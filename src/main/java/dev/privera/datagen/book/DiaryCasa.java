/*
 * Builds the book's "casa" category and its entries, then adds the refined-cauldron entry to an
 * already existing "caldeirao" category. Each entry carries a Portuguese string and then its
 * English twin, and config values are joined into both when the text is built. Pages are added in
 * the order the chained calls run. Entries that need ritual pages after their crafting page are
 * kept in a variable so BookPages.ritual can append to them. The helpers sec and pct turn tick
 * counts and fractions into the whole numbers shown to the reader.
 */
package dev.privera.datagen.book;

import dev.privera.config.HomeConfig;
import dev.privera.config.PriveraConfig;

/**
 * Diário: "A Casa da Bruxa" — os blocos e itens do lar (regador, bola, varal, pote, defumador,
 * sino, relógio, espelho, cadeira, lanterna, bule, bonecas, pilão e giz) e, na categoria do
 * caldeirão, o verbete do caldeirão refinado (fumaças, leitura, concha e funil). Os números saem
 * da config no momento da geração.
 */
final class DiaryCasa {

    /**
     * Holds only static members and is never instantiated.
     */
    private DiaryCasa() {}

    /** Ticks -> segundos inteiros. */
    private static int sec(int ticks) {
        // Integer division at 20 ticks per second truncates: 1200 ticks gives 60, 70 gives 3, and
        // anything under 20 gives 0.
        return ticks / 20;
    }

    /** Fração -> percentual inteiro. */
    private static long pct(double f) {
        // Math.round on the scaled value rounds half up: 0.3 gives 30, 0.125 gives 12.5 and then
        // 13.
        return Math.round(f * 100);
    }

    /**
     * Makes the category first, since every entry below is attached to it, and ends by calling
     * cauldron, which needs another category to exist already.
     */
    static void build(Book b) {
        // The titles and descriptions come as Portuguese then English pairs, and the last argument
        // is an item id.
        Book.Category c = b.category("casa", "A Casa da Bruxa", "The Witch's Home",
                "Tudo o que faz de uma casa o lar de uma bruxa.",
                "Everything that makes a house a witch's home.",
                "privera:bola_de_cristal");

        // Like every entry here, the Portuguese and English texts read the same config values, so
        // both languages show the same numbers. pct turns the growth chance into a percent, for
        // example 0.25 into 25.
        b.entry(c, "regador_encantado", "Regador Encantado", "Enchanted Watering Can", "privera:regador_encantado")
                .spotlight("privera:regador_encantado",
                        "Encha numa fonte de água: a água dele não acaba. Segure o clique e ele rega um cubo de "
                                + HomeConfig.CAN_AREA.v() + " blocos de lado ("
                                + HomeConfig.CAN_GREEN_AREA.v() + " na mão de uma bruxa Verde), com "
                                + pct(HomeConfig.CAN_TICK_CHANCE.v()) + "% de chance de cada planta crescer. Shift + uso: rega sozinho enquanto estiver na mão.",
                        "Fill it at a water source: its water never runs out. Hold use and it waters a cube "
                                + HomeConfig.CAN_AREA.v() + " blocks wide ("
                                + HomeConfig.CAN_GREEN_AREA.v() + " in a Green witch's hand), with a "
                                + pct(HomeConfig.CAN_TICK_CHANCE.v()) + "% chance for each plant to grow. Shift + use: waters on its own while held.")
                .crafting("privera:regador_encantado", "privera:regador_encantado");

        // Both languages list the four modes as $(li) items in the same order, and both read the
        // two search radii, the search cost, and the remote-view seconds and cost, each value
        // appearing once per language.
        b.entry(c, "bola_de_cristal", "Bola de Cristal", "Crystal Ball", "privera:bola_de_cristal")
                .text("Shift + uso no ar troca o modo; posta num bloco, funciona do mesmo jeito."
                                + "$(li)$(l)Procurar$(): segure um item na outra mão e a bola contorna os baús que o guardam, até "
                                + HomeConfig.BALL_SEARCH_RADIUS.v() + " blocos (" + HomeConfig.BALL_SEARCH_RADIUS_DIVINATION.v()
                                + " para a Divinação), por " + HomeConfig.BALL_SEARCH_COST.v() + " de Essência."
                                + "$(li)$(l)Visão Remota$(): Shift + uso num bloco grava a âncora; depois, a bola mostra o lugar por "
                                + HomeConfig.BALL_REMOTE_SECONDS.v() + " s, por " + HomeConfig.BALL_REMOTE_COST.v() + " de Essência."
                                + "$(li)$(l)Presságio$(): o tempo, a noite, a lua e o perigo que vêm."
                                + "$(li)$(l)Coven$(): onde estão as irmãs e como está a vida delas.",
                        "Shift + use in the air switches the mode; placed on a block, it works the same way."
                                + "$(li)$(l)Seek$(): hold an item in your other hand and the ball outlines the chests holding it, up to "
                                + HomeConfig.BALL_SEARCH_RADIUS.v() + " blocks (" + HomeConfig.BALL_SEARCH_RADIUS_DIVINATION.v()
                                + " for Divination), for " + HomeConfig.BALL_SEARCH_COST.v() + " Essence."
                                + "$(li)$(l)Remote View$(): Shift + use on a block sets the anchor; then the ball shows the place for "
                                + HomeConfig.BALL_REMOTE_SECONDS.v() + " s, for " + HomeConfig.BALL_REMOTE_COST.v() + " Essence."
                                + "$(li)$(l)Omen$(): the weather, the night, the moon and the danger to come."
                                + "$(li)$(l)Coven$(): where your sisters are and how their health is.")
                .crafting("privera:bola_de_cristal", "privera:bola_de_cristal");

        // The text has no config numbers. The mentions call lists the four herb item ids the text
        // names, linking the dried products and the sage pair.
        b.entry(c, "varal_de_ervas", "Varal de Ervas", "Herb Drying Rack", "privera:varal_de_ervas")
                .spotlight("privera:varal_de_ervas",
                        "Pendure uma erva com o clique e espere: ela seca sozinha (Camomila Seca, Erva Lunar Seca, o Ramo de Sálvia vira Maço de Sálvia...). A chuva molha e pausa a secagem.",
                        "Hang a herb with a click and wait: it dries on its own (Dried Chamomile, Dried Moonwort, a Sage Sprig becomes a Sage Bundle...). Rain wets it and pauses the drying.")
                .mentions("privera:camomila_seca", "privera:erva_lunar_seca", "privera:ramo_de_salvia", "privera:maco_de_salvia")
                .crafting("privera:varal_de_ervas", "privera:varal_de_ervas");

        // The capacity is shown as the raw config value, with no conversion.
        b.entry(c, "pote_de_ervas", "Pote de Ervas", "Herb Jar", "privera:pote_de_ervas")
                .spotlight("privera:pote_de_ervas",
                        "Guarda até " + HomeConfig.JAR_CAPACITY.v() + " de um item só. Clique com o item para guardar, com a mão vazia para tirar. Quebrado, o pote leva o conteúdo junto.",
                        "Holds up to " + HomeConfig.JAR_CAPACITY.v() + " of a single item. Click with the item to store it, with an empty hand to take it out. Broken, the jar keeps its contents.")
                .crafting("privera:pote_de_ervas", "privera:pote_de_ervas");

        // Burn time is turned into minutes inline at 1200 ticks per minute, with integer division,
        // rather than through sec: 6000 ticks reads 5 min, and 7000 also reads 5. The regen bonus
        // goes through pct.
        b.entry(c, "defumador_de_salvia", "Defumador de Sálvia", "Sage Burner", "privera:defumador_de_salvia")
                .spotlight("privera:defumador_de_salvia",
                        "Acenda com um Maço de Sálvia: queima por " + (HomeConfig.SAGE_BURN_TICKS.v() / 1200)
                                + " min. A fumaça espanta os phantoms num raio de " + HomeConfig.SAGE_RADIUS.v()
                                + " blocos, e a bruxa desperta dentro dela regenera " + pct(HomeConfig.SAGE_REGEN_BONUS.v()) + "% mais Essência.",
                        "Light it with a Sage Bundle: it burns for " + (HomeConfig.SAGE_BURN_TICKS.v() / 1200)
                                + " min. The smoke drives phantoms away within " + HomeConfig.SAGE_RADIUS.v()
                                + " blocks, and an awakened witch inside it regenerates " + pct(HomeConfig.SAGE_REGEN_BONUS.v()) + "% more Essence.")
                .crafting("privera:defumador_de_salvia", "privera:defumador_de_salvia");

        // Only the radius comes from the config. The night and raid conditions are fixed text.
        b.entry(c, "sino_de_vento", "Sino de Vento", "Wind Chime", "privera:sino_de_vento")
                .spotlight("privera:sino_de_vento",
                        "De noite ou numa invasão, toca quando há um inimigo vivo a até " + HomeConfig.CHIME_RADIUS.v()
                                + " blocos, e emite sinal de redstone enquanto o perigo durar.",
                        "At night or during a raid, it rings when a living enemy is within " + HomeConfig.CHIME_RADIUS.v()
                                + " blocks, and gives a redstone signal while the danger lasts.")
                .crafting("privera:sino_de_vento", "privera:sino_de_vento");

        // The values 15 and 7 are literal in both strings and are not read from any config.
        b.entry(c, "relogio_de_areia", "Relógio de Areia", "Hourglass", "privera:relogio_de_areia")
                .spotlight("privera:relogio_de_areia",
                        "Mostra a lua de hoje e quanto falta para a lua cheia. De dia não dá sinal; à noite, o sinal de redstone segue a lua: 15 na cheia, 7 na nova.",
                        "Shows tonight's moon and how long until the full moon. By day it gives no signal; at night the redstone signal follows the moon: 15 at full, 7 at new.")
                .crafting("privera:relogio_de_areia", "privera:relogio_de_areia");

        // Kept in a variable because the two ritual pages are appended after the chained text and
        // crafting pages.
        Book.Entry mirror = b.entry(c, "espelho_de_parede", "Espelho de Parede", "Wall Mirror", "privera:espelho_de_parede")
                .text("Olhe num espelho e ele mostra o seu reflexo: vida, Essência e Corrupção. Dois espelhos laçados no Altar viram um $(l)par$(): ande para dentro de um e saia pelo outro, por "
                                + HomeConfig.MIRROR_COST.v() + " de Essência (" + HomeConfig.MIRROR_DEEP_COST.v()
                                + " entre dimensões). O $(l)Laço Profundo$() (Adepta) atravessa dimensões. Quebrar um deixa o outro sozinho.",
                        "Look into a mirror and it shows your reflection: health, Essence and Corruption. Two mirrors laced at the Altar become a $(l)pair$(): walk into one and step out of the other, for "
                                + HomeConfig.MIRROR_COST.v() + " Essence (" + HomeConfig.MIRROR_DEEP_COST.v()
                                + " across dimensions). The $(l)Deep Lace$() (Adept) crosses dimensions. Breaking one leaves the other alone.")
                .crafting("privera:espelho_de_parede", "privera:espelho_de_parede");
        // Adds the pairing ritual and then the deep-lace ritual, so the pages follow the text's
        // order: the pair first, then the cross-dimension variant.
        BookPages.ritual(mirror, "laco_dos_espelhos");
        BookPages.ritual(mirror, "laco_profundo");

        // Both numbers go through pct: a regen bonus of 0.5 reads 50% more, and a hunger factor of
        // 0.5 reads 50% of normal.
        b.entry(c, "cadeira_de_balanco", "Cadeira de Balanço", "Rocking Chair", "privera:cadeira_de_balanco")
                .spotlight("privera:cadeira_de_balanco",
                        "Sente-se com o clique. Sentada, a bruxa desperta regenera " + pct(HomeConfig.CHAIR_REGEN_BONUS.v())
                                + "% mais Essência e a fome cai a " + pct(HomeConfig.CHAIR_HUNGER_FACTOR.v()) + "% do normal.",
                        "Sit with a click. Seated, an awakened witch regenerates " + pct(HomeConfig.CHAIR_REGEN_BONUS.v())
                                + "% more Essence and hunger drops to " + pct(HomeConfig.CHAIR_HUNGER_FACTOR.v()) + "% of normal.")
                .crafting("privera:cadeira_de_balanco", "privera:cadeira_de_balanco");

        // The radius is shown in blocks as the raw config value.
        b.entry(c, "lanterna_de_abobora_encantada", "Lanterna de Abóbora Encantada", "Enchanted Jack o'Lantern",
                        "privera:lanterna_de_abobora_encantada")
                .spotlight("privera:lanterna_de_abobora_encantada",
                        "Os Espectros de Salem não chegam a menos de " + HomeConfig.PUMPKIN_RADIUS.v()
                                + " blocos dela: largam o alvo e fogem da luz. Clique para trocar a cara.",
                        "Salem Specters won't come within " + HomeConfig.PUMPKIN_RADIUS.v()
                                + " blocks of it: they drop their target and flee the light. Click to change its face.")
                .crafting("privera:lanterna_de_abobora_encantada", "privera:lanterna_de_abobora_encantada");

        // The brew time goes through sec, so 1200 ticks reads 60 s. Two crafting pages follow, the
        // teapot's and then the cup's.
        b.entry(c, "bule_de_cha", "Bule de Chá", "Teapot", "privera:bule_de_cha")
                .text("Encha o bule com um balde d'água, ponha fogo embaixo e uma erva de chá: em "
                                + sec(HomeConfig.TEA_BREW_TICKS.v()) + " s rende " + HomeConfig.TEA_CUPS.v()
                                + " xícaras. Sirva com uma Xícara e beba: cada chá dá o seu efeito, e a última gota mostra a leitura das folhas."
                                + "$(li)Camomila Seca, Cacau, Erva Lunar Seca, Frutas Vermelhas e Maço de Sálvia.",
                        "Fill the teapot with a water bucket, put a fire below and a tea herb in: in "
                                + sec(HomeConfig.TEA_BREW_TICKS.v()) + " s it makes " + HomeConfig.TEA_CUPS.v()
                                + " cups. Serve with a Teacup and drink: each tea gives its effect, and the last drop shows the reading of the leaves."
                                + "$(li)Dried Chamomile, Cocoa, Dried Moonwort, Sweet Berries and Sage Bundle.")
                .mentions("privera:xicara_de_cha")
                .crafting("privera:bule_de_cha", "privera:bule_de_cha")
                .crafting("privera:xicara", "privera:xicara");

        // Only the text page is chained here. The ritual pages and item mentions for the five
        // poppets are added by the loop below, and the first poppet's item id stands for the whole
        // entry.
        Book.Entry dolls = b.entry(c, "bonecas", "Bonecas de Pano", "Rag Poppets", "privera:boneca_da_terra")
                .text("Bonecas costuradas e consagradas no Altar (Obra). Funcionam de qualquer lugar do inventário e se gastam com o uso."
                                + "$(li)$(l)Terra$(): cancela o dano de queda (" + HomeConfig.DOLL_EARTH_DURABILITY.v() + " usos)."
                                + "$(li)$(l)Água$(): não deixa afogar, 1 uso a cada " + sec(HomeConfig.DOLL_WATER_AIR_TICKS.v()) + " s sem ar."
                                + "$(li)$(l)Fogo$(): " + sec(HomeConfig.DOLL_FIRE_RESIST_TICKS.v()) + " s de Resistência ao Fogo ao começar a queimar."
                                + "$(li)$(l)Fome$(): com a fome em " + HomeConfig.DOLL_HUNGER_THRESHOLD.v() + ", enche até " + HomeConfig.DOLL_HUNGER_FILL.v() + "."
                                + "$(li)$(l)Morte$(): como o totem, salva uma vez. Só uma por vez.",
                        "Poppets stitched and consecrated at the Altar (Work). They work from anywhere in the inventory and wear out with use."
                                + "$(li)$(l)Earth$(): cancels fall damage (" + HomeConfig.DOLL_EARTH_DURABILITY.v() + " uses)."
                                + "$(li)$(l)Water$(): keeps you from drowning, 1 use every " + sec(HomeConfig.DOLL_WATER_AIR_TICKS.v()) + " s without air."
                                + "$(li)$(l)Fire$(): " + sec(HomeConfig.DOLL_FIRE_RESIST_TICKS.v()) + " s of Fire Resistance when you start burning."
                                + "$(li)$(l)Hunger$(): when hunger reaches " + HomeConfig.DOLL_HUNGER_THRESHOLD.v() + ", fills it up to " + HomeConfig.DOLL_HUNGER_FILL.v() + "."
                                + "$(li)$(l)Death$(): like the totem, saves you once. Only one at a time.");
        // Each id serves both as the ritual id and, with the privera: prefix, as the item id.
        // Pages therefore follow the array order earth, water, fire, hunger, death, matching the
        // order of the bullets in the text.
        for (String id : new String[]{"boneca_da_terra", "boneca_da_agua", "boneca_do_fogo", "boneca_da_fome",
                "boneca_da_morte"}) {
            BookPages.ritual(dolls, id);
            dolls.mentions("privera:" + id);
        }

        // The number of turns is the raw config value.
        b.entry(c, "pilao", "Pilão e Almofariz", "Mortar and Pestle", "privera:pilao")
                .spotlight("privera:pilao",
                        "Ponha o ingrediente e gire com a mão vazia: em " + HomeConfig.MORTAR_STEPS.v()
                                + " voltas ele está moído.",
                        "Put the ingredient in and turn it with an empty hand: in " + HomeConfig.MORTAR_STEPS.v()
                                + " turns it is ground.")
                .crafting("privera:pilao", "privera:pilao");

        // The chalk's durability is shown as a count of circles drawn.
        b.entry(c, "giz_ritual", "Giz Ritual", "Ritual Chalk", "privera:giz_ritual")
                .spotlight("privera:giz_ritual",
                        "Clique no Núcleo do Altar: o giz desenha o círculo com o Sal Consagrado e as Velas do inventário. Dura "
                                + HomeConfig.CHALK_DURABILITY.v() + " círculos.",
                        "Click the Altar Core: the chalk draws the circle with the Consecrated Salt and Candles from your inventory. It lasts "
                                + HomeConfig.CHALK_DURABILITY.v() + " circles.")
                .crafting("privera:giz_ritual", "privera:giz_ritual");

        // Runs after every casa entry, so the refined-cauldron entry is built last and goes into
        // the cauldron category, not into casa.
        cauldron(b);
    }

    /** O caldeirão refinado, dentro da categoria do caldeirão (já criada pelo Diário). */
    private static void cauldron(Book b) {
        // Finds the category by its id among those already on the book. If no "caldeirao" category
        // has been added to b before build runs, an IllegalStateException is thrown and generation
        // stops.
        Book.Category cat = b.categories.stream().filter(x -> x.id().equals("caldeirao")).findFirst()
                .orElseThrow(() -> new IllegalStateException("o Diário ainda não tem a categoria do caldeirão"));
        // The stir cost comes from PriveraConfig while the push interval comes from HomeConfig.
        // The interval is printed in raw ticks, not through sec. Pages go in this order: the text
        // on reading and smokes, the ladle spotlight, the hopper text, then the ladle recipe.
        b.entry(cat, "caldeirao_refinado", "Caldeirão Refinado", "Refined Cauldron", "privera:concha_de_prata")
                .text("Olhe para o caldeirão e a leitura mostra o estado dele: água, fogo, o passo da receita e o próximo ingrediente que você conhece. As fumaças avisam do erro:"
                                + "$(li)$(l)Preta$(): ingrediente fora da ordem, a mistura estragou."
                                + "$(li)$(l)Cinza$(): o caldeirão está frio."
                                + "$(li)$(l)Roxa$(): falta Essência para selar ("
                                + PriveraConfig.POT_STIR_COST.v() + " por mexida).",
                        "Look at the cauldron and the reading shows its state: water, fire, the recipe step and the next ingredient you know. The smokes warn of mistakes:"
                                + "$(li)$(l)Black$(): an ingredient out of order spoiled the brew."
                                + "$(li)$(l)Grey$(): the cauldron is cold."
                                + "$(li)$(l)Purple$(): not enough Essence to seal ("
                                + PriveraConfig.POT_STIR_COST.v() + " per stir).")
                .spotlight("privera:concha_de_prata",
                        "Concha de Prata: mexe e sela o caldeirão sem largar a outra mão. Com ela, a leitura mostra a receita inteira.",
                        "Silver Ladle: stirs and seals the cauldron without freeing your other hand. With it, the reading shows the whole recipe.")
                .text("Um funil em cima do caldeirão põe os ingredientes um por vez, na ordem dos espaços; com a poção selada, põe frascos vazios. Um funil embaixo recolhe os frascos cheios, um a cada "
                                + HomeConfig.CAULDRON_PUSH_INTERVAL.v() + " ticks.",
                        "A hopper above the cauldron feeds ingredients one at a time, in slot order; with the potion sealed, it feeds empty flasks. A hopper below collects the filled flasks, one every "
                                + HomeConfig.CAULDRON_PUSH_INTERVAL.v() + " ticks.")
                .crafting("privera:concha_de_prata", "privera:concha_de_prata");
    }
}
