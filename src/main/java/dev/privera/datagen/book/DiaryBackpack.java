/*
 * Generates the backpack category of the guide book: `build` creates the category, then adds
 * entries in a fixed order (usage, magic, one per `BackpackTier`, charm intro, one per
 * `PatuaType`). Every number printed in the text is read from the `getDefault()` of a
 * `BackpackConfig` or `PriveraConfig` value, so the pages show default settings rather than any
 * live configuration. Each page is a Portuguese/English pair, and the `fmt`, `fmtEn` and `pct`
 * helpers keep numbers formatted to match each language. Tier and charm entries end with a ritual
 * page keyed `"mochila/<id>"`. Charm generation throws when a charm's default mastery exceeds the
 * default maximum mastery, which stops the whole build.
 */
package dev.privera.datagen.book;

import dev.privera.backpack.BackpackTier;
import dev.privera.backpack.PatuaType;
import dev.privera.config.BackpackConfig;
import dev.privera.config.PriveraConfig;

/** Mochilas e patuás: os tiers da Mochila da Bruxa e o que cada patuá faz. */
final class DiaryBackpack {
    /**
     * Private constructor with no body: every member is static and is reached through `build`.
     */
    private DiaryBackpack() {}

    /**
     * Reads the default slot count by indexing `TIER_SLOTS` with the enum ordinal. The array must
     * list tiers in `BackpackTier` declaration order and hold at least as many entries as there
     * are tiers; otherwise the lookup throws `ArrayIndexOutOfBoundsException`.
     */
    private static int slots(BackpackTier t) {
        return BackpackConfig.TIER_SLOTS[t.ordinal()].getDefault();
    }

    /**
     * Default number of charm slots for a tier, indexed by ordinal like the slot count. The tier
     * spotlight uses it to choose between singular and plural wording.
     */
    private static int charms(BackpackTier t) {
        return BackpackConfig.TIER_CHARM_SLOTS[t.ordinal()].getDefault();
    }

    /**
     * Default mastery required to sew a tier. It is indexed by ordinal, so `TIER_MASTERY` shares
     * the ordering rule of the other tier arrays.
     */
    private static int mastery(BackpackTier t) {
        return BackpackConfig.TIER_MASTERY[t.ordinal()].getDefault();
    }

    /**
     * Turns a fraction into a whole percentage with `Math.round`, which rounds half up. For
     * example 0.35 gives `"35%"` and 0.333 gives `"33%"`. Both languages use the same output.
     */
    private static String pct(double f) {
        return Math.round(f * 100) + "%";
    }

    /**
     * Portuguese number format: a whole value prints without decimals (8.0 gives `"8"`), and any
     * other value keeps `Double.toString` digits with the decimal point swapped for a comma (2.5
     * gives `"2,5"`).
     */
    private static String fmt(double v) {
        return v == Math.floor(v) ? String.valueOf((int) v) : String.valueOf(v).replace('.', ',');
    }

    /**
     * English counterpart of `fmt`: a whole value prints as an integer (8.0 gives `"8"`), and any
     * other value keeps its decimal point (2.5 gives `"2.5"`).
     */
    private static String fmtEn(double v) {
        return v == Math.floor(v) ? String.valueOf((int) v) : String.valueOf(v);
    }

    /**
     * Entry point for this category. It makes the `"mochila"` category with paired descriptions
     * and an icon item, then hands the category to each entry builder in the order below.
     */
    static void build(Book b) {
        Book.Category c = b.category("mochila", "Mochila da Bruxa", "Witch's Backpack",
                "Uma mochila que cresce com você: cinco tiers costurados no Altar e patuás que lhe dão"
                        + " poderes.",
                "A backpack that grows with you: five tiers sewn at the Altar and charms that give it"
                        + " powers.",
                "privera:bolsa_de_retalhos");

        howTo(b, c);
        magic(b, c);
        // One entry per tier, in enum declaration order. `tier` reads the tier one ordinal lower
        // as the upgrade source, so this order is also the upgrade chain.
        for (BackpackTier t : BackpackTier.values()) tier(b, c, t);
        charms(b, c);
        // One entry per charm type in enum order. If `charm` throws on an invalid mastery, the
        // loop ends there and no later charm entry is created.
        for (PatuaType p : PatuaType.values()) charm(b, c, p);
    }

    /**
     * Builds the `"como_usar"` entry, marked with `priority()`. It holds three paired text pages
     * covering opening, the screen layout, and storage rules. Its content is fixed text with no
     * config values.
     */
    private static void howTo(Book b, Book.Category c) {
        b.entry(c, "como_usar", "Como Usar", "How to Use", "privera:mochila_encantada")
                .priority()
                .text("A $(l)Mochila da Bruxa$() carrega os seus itens. Clique direito com ela na mão ou"
                                + " aperte $(l)R$() (a tecla muda nos Controles) para abrir a que você"
                                + " leva: primeiro a das costas, depois a da mão principal, a da"
                                + " secundária e a do inventário. Aperte R de novo para fechar.$(br2)No"
                                + " slot de $(l)costas$() do Curios ela aparece nas suas costas, na cor"
                                + " do tier, por cima da armadura e da capa do traje.",
                        "The $(l)Witch's Backpack$() carries your items. Right click with it in hand or"
                                + " press $(l)R$() (rebind it in Controls) to open the one you carry:"
                                + " first the one on your back, then main hand, off hand and inventory."
                                + " Press R again to close.$(br2)In the Curios $(l)back$() slot it shows"
                                + " on your back, in the tier's colour, over armour and the robe's cape.")
                .text("A tela tem a grade da mochila, sempre com 9 colunas, e à esquerda a"
                                + " $(l)coluna de patuás$(): cada patuá costurado ganha uma $(l)aba$() à"
                                + " direita, com o filtro (slots-fantasma: clique com um item para marcar,"
                                + " clique vazio para limpar) e as opções. Os botões $(l)A$() e $(l)#$()"
                                + " no alto ordenam por nome ou por quantidade.$(br2)O tooltip mostra o"
                                + " tier, os slots usados e os patuás.",
                        "The screen has the backpack grid, always 9 columns, and on the left the"
                                + " $(l)charm column$(): each sewn charm gets a $(l)tab$() on the right,"
                                + " with its filter (ghost slots: click with an item to mark it, click"
                                + " empty to clear) and options. The $(l)A$() and $(l)#$() buttons on"
                                + " top sort by name or by amount.$(br2)The tooltip shows the tier, used"
                                + " slots and charms.")
                .text("Tudo fica guardado dentro da própria mochila: ela vai inteira para baús e lápides"
                                + " e, ao morrer, cai no chão como qualquer item, com o conteúdo (a não"
                                + " ser com o $(l)Patuá da Eternidade$()). Mochilas não entram em"
                                + " mochilas nem em caixas de shulker, e a mochila aberta fica travada no"
                                + " slot.$(br2)Subir de tier no Altar mantém conteúdo, patuás, opções,"
                                + " nome e cor. Tinja na bancada com corantes, como o couro; a água do"
                                + " caldeirão lava a tinta.",
                        "Everything is stored inside the backpack itself: it goes whole into chests and"
                                + " gravestones and, on death, drops like any item with its contents"
                                + " (unless it has the $(l)Eternity Charm$()). Backpacks don't go into"
                                + " backpacks or shulker boxes, and the open backpack is locked in its"
                                + " slot.$(br2)Raising the tier at the Altar keeps contents, charms,"
                                + " options, name and colour. Dye it at the crafting table like leather;"
                                + " cauldron water washes the dye off.");
    }

    /**
     * Builds one tier's entry. The title is the tier number plus its item name, and a spotlight
     * page states slot and charm-slot counts. For example, 27 slots and 1 charm slot produce `"27
     * slots and 1 charm slot."`, while 2 charm slots take the plural. Every tier except the first
     * then gets an upgrade text page and a ritual page listing its requirements.
     */
    private static void tier(Book b, Book.Category c, BackpackTier t) {
        // Item display names come as a Portuguese/English pair; `.pt()` and `.en()` feed the
        // matching side of each page.
        Book.Text n = BookPages.item(t.id());
        String id = "privera:" + t.id();
        Book.Entry e = b.entry(c, t.id(), t.number() + ". " + n.pt(), t.number() + ". " + n.en(), id)
                .spotlight(id,
                        n.pt() + ": " + slots(t) + " slots e " + charms(t)
                                + (charms(t) == 1 ? " slot de patuá." : " slots de patuá."),
                        n.en() + ": " + slots(t) + " slots and " + charms(t)
                                + (charms(t) == 1 ? " charm slot." : " charm slots."));

        // The first tier is crafted at the table, so it gets a crafting page and returns early.
        // The previous-tier lookup further down would index -1 for the tier at ordinal 0, so that
        // tier must be the one handled here.
        if (t == BackpackTier.RETALHOS) {
            e.text("A primeira mochila sai da bancada, com Tecido Simples, couro, linha e um baú."
                            + " Daqui em diante cada tier é uma $(l)Obra$() no Altar: ponha a mochila"
                            + " no núcleo com os materiais.",
                    "The first backpack comes from the crafting table, with Simple Cloth, leather,"
                            + " string and a chest. From here on each tier is a $(l)Work$() at the"
                            + " Altar: put the backpack on the core with the materials.");
            // The item id is passed as both arguments, so the recipe shown must share the item's
            // id.
            e.crafting(id, id);
            return;
        }

        // Requirement lines begin with the `$(li)` list code and are appended after the `"Becomes:
        // …."` sentence of the ritual page. For the lunar tier this yields mastery, night only,
        // and affinity material as three list items.
        String reqPt = "$(li)Maestria " + mastery(t);
        String reqEn = "$(li)Mastery " + mastery(t);
        // Extra upgrade sentences stay empty except for the lunar and road tiers, so other tiers
        // end their text right after `"with everything inside."`.
        String extraPt = "";
        String extraEn = "";
        if (t == BackpackTier.LUNAR) {
            reqPt += "$(li)Só à noite$(li)O refinado da sua afinidade";
            reqEn += "$(li)Night only$(li)The refined material of your affinity";
        }
        if (t == BackpackTier.CAMINHO) {
            reqPt += "$(li)A Glória do Caminho tem de ser sua";
            reqEn += "$(li)The Glory of the Road must be yours";
        }
        if (t == BackpackTier.LUNAR) {
            // The lunar magnet radius uses the per-language formatters, so a whole radius such as
            // 12.0 prints as `"12"` in both languages.
            extraPt = " O Ímã alcança " + fmt(BackpackConfig.MAGNET_RADIUS_LUNAR.getDefault())
                    + " blocos a partir daqui.";
            extraEn = " The Magnet reaches "
                    + fmtEn(BackpackConfig.MAGNET_RADIUS_LUNAR.getDefault()) + " blocks from here on.";
        }
        if (t == BackpackTier.CAMINHO) {
            extraPt = " O Patuá da Essência guarda até " + BackpackConfig.ESSENCE_CAPACITY_ROAD.getDefault()
                    + " nela.";
            extraEn = " The Essence Charm stores up to "
                    + BackpackConfig.ESSENCE_CAPACITY_ROAD.getDefault() + " in it.";
        }
        // The upgrade source is the tier one ordinal below, so the enum order is assumed to match
        // the upgrade order. Reordering the constants would change which backpack each page says
        // is consumed.
        BackpackTier from = BackpackTier.values()[t.ordinal() - 1];
        Book.Text fromName = BookPages.item(from.id());
        e.text("No núcleo do Altar, a " + fromName.pt() + " vira a " + n.pt()
                        + " com tudo dentro." + extraPt,
                "On the Altar core, the " + fromName.en() + " becomes the " + n.en()
                        + " with everything inside." + extraEn);
        // The ritual page id and its display name both use `"mochila/"` plus the tier id.
        // `ritualName` is called once for each language, and the result text is the `"Becomes"`
        // line followed by the requirement list.
        BookPages.ritual(e, "mochila/" + t.id(), BookPages.ritualName("mochila/" + t.id()).pt(),
                BookPages.ritualName("mochila/" + t.id()).en(),
                "Vira: " + n.pt() + "." + reqPt, "Becomes: " + n.en() + "." + reqEn);
    }

    /**
     * Builds the `"patuas"` intro entry: a spotlight and crafting page for the empty pouch, then
     * one paired text page on sewing and placing charms. All of its text is fixed.
     */
    private static void charms(Book b, Book.Category c) {
        b.entry(c, "patuas", "Patuás", "Charms", "privera:patua_vazio")
                .spotlight("privera:patua_vazio",
                        "Patuás são saquinhos-amuleto costurados na mochila. Todo patuá parte de um"
                                + " $(l)Patuá Vazio$(), feito na bancada.",
                        "Charms are little amulet pouches sewn into the backpack. Every charm starts as"
                                + " an $(l)Empty Charm Pouch$(), made at the crafting table.")
                .crafting("privera:patua_vazio", "privera:patua_vazio")
                .text("Cada patuá é uma $(l)Costura de Patuá$() no Altar: o Patuá Vazio no núcleo com os"
                                + " materiais. Ponha o patuá num slot da coluna à esquerda da tela; no"
                                + " máximo um de cada tipo por mochila. Ele vale com a mochila em"
                                + " qualquer lugar do inventário ou nas costas. Com duas mochilas, vale o"
                                + " da primeira na ordem da tecla R.$(br2)O filtro e as opções ficam no"
                                + " próprio patuá: se você o tirar, eles vão junto.",
                        "Each charm is a $(l)Charm Sewing$() at the Altar: the Empty Charm Pouch on the"
                                + " core with the materials. Place the charm in a slot of the column left"
                                + " of the screen; at most one of each kind per backpack. It works with"
                                + " the backpack anywhere in your inventory or on your back. With two"
                                + " backpacks, the first one in R-key order counts.$(br2)The filter and"
                                + " options live on the charm itself: take it out and they go with it.");
    }

    /**
     * Builds the `"magia_da_mochila"` entry: two fixed paired text pages about the starting bag's
     * links to the Altar, the Cauldron, Telekinesis, the coven bag and the specialty charms.
     */
    private static void magic(Book b, Book.Category c) {
        b.entry(c, "magia_da_mochila", "A Mochila e a Magia", "The Backpack and Magic",
                "privera:bolsa_de_retalhos")
                .text("A $(l)Bolsa de Retalhos$() vem com o Despertar. Ela conhece a sua magia:"
                                + "$(li)no $(l)Altar$(), escolha o ritual na Mesa: os componentes"
                                + " saem da mochila e o que ele rende volta para ela"
                                + "$(li)no $(l)Caldeirão$(), depois do primeiro ingrediente, Shift +"
                                + " clique com a mão vazia põe o resto da receita, na ordem, até onde"
                                + " você a conhece"
                                + "$(li)o que a $(l)Telecinese$() puxa cai direto na mochila",
                        "The $(l)Patchwork Bag$() comes with your Awakening. It knows your magic:"
                                + "$(li)at the $(l)Altar$(), pick the ritual at the Table: components"
                                + " come out of the backpack and what it yields goes back in"
                                + "$(li)at the $(l)Cauldron$(), after the first ingredient, Shift +"
                                + " click with an empty hand adds the rest of the recipe, in order, as"
                                + " far as you know it"
                                + "$(li)what $(l)Telekinesis$() pulls goes straight into the backpack")
                .text("$(l)Bolsa do Coven$(): o botão C no alto da mochila abre uma bolsa de 27"
                                + " espaços que todas as irmãs do seu coven abrem e veem ao mesmo tempo."
                                + " Sem coven, ela não abre.$(br2)Cada especialidade também tem um"
                                + " $(l)patuá só dela$(): Vidente, Égide, Elixir, Composto e Relicário.",
                        "$(l)Coven Bag$(): the C button at the top of the backpack opens a 27-slot bag"
                                + " that every sister in your coven opens and sees at the same time."
                                + " Without a coven, it won't open.$(br2)Each specialty also has a"
                                + " $(l)charm of its own$(): Seer's, Aegis, Elixir, Compost and"
                                + " Reliquary.");
    }

    /**
     * Portuguese description for each charm type. The `switch` expression over the enum has no
     * default branch, so adding a `PatuaType` constant without a case here fails compilation.
     * Durations are config tick counts divided by 20 to get seconds: a default of 100 prints `"5
     * s"`.
     */
    private static String charmTextPt(PatuaType p) {
        return switch (p) {
            case COLETA -> "O que você apanha do chão vai direto para a mochila. O filtro de 9 itens é"
                    + " lista negra (tudo menos eles; vazio = tudo) ou lista branca (só eles). Se a"
                    + " mochila encher, o resto vai para o inventário.";
            // Prints both magnet radii with `fmt`, the normal radius first and the lunar radius in
            // parentheses, so whole values appear without a decimal part.
            case IMA -> "Puxa itens e orbes de XP num raio de " + fmt(BackpackConfig.MAGNET_RADIUS.getDefault())
                    + " blocos (" + fmt(BackpackConfig.MAGNET_RADIUS_LUNAR.getDefault())
                    + " da Mochila Lunar em diante). Respeita o filtro da Coleta da mesma mochila e não"
                    + " puxa o que você mesma jogou fora. Os orbes podem ser desligados.";
            // The hunger threshold is printed as-is, out of 20. The health trigger is a fraction
            // shown through `pct`, so 0.5 reads `"50%"`.
            case BANQUETE -> "Come da mochila quando a sua fome chega a "
                    + BackpackConfig.FEED_HUNGER_THRESHOLD.getDefault() + " de 20, ou quando a vida fica"
                    + " abaixo de " + pct(BackpackConfig.FEED_HEALTH_FRACTION.getDefault())
                    + " e a fome não está cheia. Escolhe a comida que mata a fome com menos desperdício"
                    + " e nunca come o que faz mal (carne podre, olho de aranha, baiacu, fruta do"
                    + " coro).";
            case REPOSICAO -> "Escolha até 6 itens no filtro: as pilhas deles na hotbar ficam sempre"
                    + " cheias, puxando da mochila. Uma pilha que acabou (blocos colocados, tochas,"
                    + " comida) volta no mesmo slot; uma que você só mudou de lugar não.";
            case VAZIO -> "Some com os itens do filtro quando você os apanha. No modo $(l)Só o que"
                    + " sobra$(), eles enchem a mochila e só o que não cabe some: nunca vão para o"
                    + " inventário.";
            case BANCADA -> "Uma aba com uma bancada 3×3. Os itens ficam guardados na mochila entre uma"
                    + " abertura e outra; o botão esvazia a grade para a mochila. Com itens na grade,"
                    + " o patuá não sai.";
            // Three defaults feed this text: the health fraction and the Essence fraction as
            // percentages, and the cooldown in ticks turned into seconds.
            case ALQUIMIA -> "Bebe sozinha um Frasco ou poção (de beber) da mochila: vida abaixo de "
                    + pct(BackpackConfig.ALCHEMY_HEALTH_FRACTION.getDefault())
                    + " → cura ou regeneração; pegando fogo → resistência ao fogo; sem ar debaixo"
                    + " d'água → respiração; Essência abaixo de "
                    + pct(BackpackConfig.ALCHEMY_ESSENCE_FRACTION.getDefault())
                    + " → Maré de Essência. Uma bebida a cada "
                    + (BackpackConfig.ALCHEMY_COOLDOWN.getDefault() / 20)
                    + " s; cada condição liga e desliga na aba.";
            case COMPACTACAO -> "Junta 9 itens iguais no bloco ou lingote (9 pepitas → lingote, 9"
                    + " lingotes → bloco), usando as receitas da bancada do mundo, inclusive de outros"
                    + " mods. Por padrão só o que se desfaz de volta; a aba liga a grade 2×2 e o que"
                    + " não volta. Tem filtro.";
            // Shows two storage caps: the normal one and the larger road-tier one. The return
            // threshold prints as a percentage, and the per-cycle return passes through `fmt`, so
            // 0.5 prints `"0,5"`.
            case ESSENCIA -> "Com você cheia de Essência, o que a regeneração daria vai para a mochila"
                    + " (até " + BackpackConfig.ESSENCE_CAPACITY.getDefault() + "; "
                    + BackpackConfig.ESSENCE_CAPACITY_ROAD.getDefault()
                    + " na Mochila do Caminho). Abaixo de "
                    + pct(BackpackConfig.ESSENCE_RETURN_BELOW.getDefault()) + ", a mochila devolve "
                    + fmt(BackpackConfig.ESSENCE_RETURN_PER_CYCLE.getDefault()) + " por segundo.";
            case ETERNIDADE -> "A mochila fica com você ao morrer: sai do inventário ou das costas"
                    + " antes de qualquer lápide e volta quando você renasce, no mesmo lugar, com tudo"
                    + " dentro. Se outro mod desfizer a morte, ela volta na hora. Volta uma vez só.";
            // The interval default is in ticks; dividing by 20 prints seconds.
            case VIDENTE -> "Só para a $(l)Divinação$(): a cada "
                    + (BackpackConfig.VIDENTE_INTERVAL.getDefault() / 20)
                    + " s, repete sozinho o último minério que você Pressentiu, sem custo.";
            // The minimum hit and the absorbed damage go through `fmt` for comma decimals; the
            // cooldown ticks are divided by 20.
            case EGIDE -> "Só para a $(l)Proteção$(): um golpe de "
                    + fmt(BackpackConfig.EGIDE_MIN_HIT.getDefault()) + " ou mais perde até "
                    + fmt(BackpackConfig.EGIDE_ABSORB.getDefault()) + " de dano, uma vez a cada "
                    + (BackpackConfig.EGIDE_COOLDOWN.getDefault() / 20) + " s.";
            case ELIXIR ->
                    "Só para a $(l)Poções$(): quando acaba o efeito bom de um frasco, você bebe outro"
                            + " frasco igual da mochila.";
            // The interval prints in seconds, while the input count is printed raw as the number
            // of plant items consumed per bone meal.
            case COMPOSTO -> "Só para a $(l)Verde$(): a cada "
                    + (BackpackConfig.COMPOSTO_INTERVAL.getDefault() / 20) + " s, "
                    + BackpackConfig.COMPOSTO_INPUT.getDefault()
                    + " sementes, mudas ou restos de planta da mochila viram 1 farinha de osso.";
            // The threshold prints through `pct`, the Essence gained is printed raw, and the
            // interval ticks are divided by 20.
            case RELICARIO -> "Só para a $(l)Espírito$(): com a Essência abaixo de "
                    + pct(BackpackConfig.RELICARIO_BELOW.getDefault()) + ", um Fragmento de Alma da"
                    + " mochila vira " + BackpackConfig.RELICARIO_ESSENCE.getDefault()
                    + " de Essência, a cada "
                    + (BackpackConfig.RELICARIO_INTERVAL.getDefault() / 20) + " s.";
        };
    }

    /**
     * English mirror of `charmTextPt`, with the same cases and config values but using `fmtEn`.
     * Both switches must be edited together, or the two languages will state different numbers or
     * rules.
     */
    private static String charmTextEn(PatuaType p) {
        return switch (p) {
            case COLETA -> "What you pick up goes straight into the backpack. The 9-item filter is a"
                    + " blacklist (all but these; empty = all) or a whitelist (only these). When the"
                    + " backpack is full, the rest goes to your inventory.";
            // Same two radii as the Portuguese text, formatted with a decimal point instead of a
            // comma.
            case IMA -> "Pulls items and XP orbs within " + fmtEn(BackpackConfig.MAGNET_RADIUS.getDefault())
                    + " blocks ("
                    + fmtEn(BackpackConfig.MAGNET_RADIUS_LUNAR.getDefault())
                    + " from the Lunar Backpack on). It follows the same backpack's Pickup filter and"
                    + " doesn't pull what you threw away. Orbs can be turned off.";
            case BANQUETE -> "Eats from the backpack when your hunger drops to "
                    + BackpackConfig.FEED_HUNGER_THRESHOLD.getDefault() + " of 20, or when health is"
                    + " below " + pct(BackpackConfig.FEED_HEALTH_FRACTION.getDefault())
                    + " and hunger isn't full. It picks the food that fills you with the least waste"
                    + " and never eats harmful food (rotten flesh, spider eye, pufferfish, chorus"
                    + " fruit).";
            case REPOSICAO -> "Choose up to 6 items in the filter: their hotbar stacks are always"
                    + " kept full from the backpack. A stack that ran out (placed blocks, torches,"
                    + " food) comes back in the same slot; one you merely moved doesn't.";
            case VAZIO -> "Destroys filtered items when you pick them up. In $(l)Overflow only$() mode"
                    + " they fill the backpack and only what doesn't fit is destroyed: they never go"
                    + " to your inventory.";
            case BANCADA -> "A tab with a 3×3 crafting grid. Items stay stored in the backpack between"
                    + " openings; the button empties the grid into the backpack. With items in the"
                    + " grid, the charm can't be removed.";
            // Uses the same fractions and cooldown conversion as the Portuguese alchemy text, so
            // changing either switch alone splits the languages.
            case ALQUIMIA -> "Drinks a Flask or (drinkable) potion from the backpack by itself: health"
                    + " below " + pct(BackpackConfig.ALCHEMY_HEALTH_FRACTION.getDefault())
                    + " → healing or regeneration; on fire → fire resistance; out of air underwater →"
                    + " water breathing; Essence below "
                    + pct(BackpackConfig.ALCHEMY_ESSENCE_FRACTION.getDefault())
                    + " → Essence Tide. One drink every "
                    + (BackpackConfig.ALCHEMY_COOLDOWN.getDefault() / 20)
                    + " s; each condition toggles in the tab.";
            case COMPACTACAO -> "Packs 9 equal items into their block or ingot (9 nuggets → ingot, 9"
                    + " ingots → block), using the world's crafting recipes, other mods' included. By"
                    + " default only what can be crafted back; the tab enables the 2×2 grid and"
                    + " one-way recipes. It has a filter.";
            // Like the Portuguese case, caps print raw and the per-cycle return uses `fmtEn`, so
            // 0.5 prints `"0.5"`.
            case ESSENCIA -> "While you are full of Essence, what regeneration would give goes into"
                    + " the backpack (up to " + BackpackConfig.ESSENCE_CAPACITY.getDefault() + "; "
                    + BackpackConfig.ESSENCE_CAPACITY_ROAD.getDefault()
                    + " in the Road Backpack). Below "
                    + pct(BackpackConfig.ESSENCE_RETURN_BELOW.getDefault()) + ", the backpack gives"
                    + " back " + fmtEn(BackpackConfig.ESSENCE_RETURN_PER_CYCLE.getDefault())
                    + " per second.";
            case ETERNIDADE -> "The backpack stays with you on death: it leaves your inventory or back"
                    + " before any gravestone and returns when you respawn, in the same place, with"
                    + " everything inside. If another mod undoes the death, it comes back at once. It"
                    + " returns only once.";
            case VIDENTE -> "Only for $(l)Divination$(): every "
                    + (BackpackConfig.VIDENTE_INTERVAL.getDefault() / 20)
                    + " s, it repeats the last ore you Sensed on its own, for free.";
            // The minimum hit and the absorbed damage use `fmtEn`; the cooldown ticks are divided
            // by 20 for seconds.
            case EGIDE -> "Only for $(l)Protection$(): a hit of "
                    + fmtEn(BackpackConfig.EGIDE_MIN_HIT.getDefault()) + " or more loses up to "
                    + fmtEn(BackpackConfig.EGIDE_ABSORB.getDefault()) + " damage, once every "
                    + (BackpackConfig.EGIDE_COOLDOWN.getDefault() / 20) + " s.";
            case ELIXIR ->
                    "Only for $(l)Potions$(): when a flask's good effect ends, you drink another"
                            + " identical flask from the backpack.";
            case COMPOSTO -> "Only for $(l)Green$(): every "
                    + (BackpackConfig.COMPOSTO_INTERVAL.getDefault() / 20) + " s, "
                    + BackpackConfig.COMPOSTO_INPUT.getDefault()
                    + " seeds, saplings or plant scraps in the backpack become 1 bone meal.";
            // Mirrors the Portuguese reliquary text: threshold as a percentage, Essence raw,
            // interval in seconds.
            case RELICARIO ->
                    "Only for $(l)Spirit$(): with Essence below "
                            + pct(BackpackConfig.RELICARIO_BELOW.getDefault())
                            + ", a Soul Fragment in the backpack becomes "
                            + BackpackConfig.RELICARIO_ESSENCE.getDefault()
                            + " Essence, every "
                            + (BackpackConfig.RELICARIO_INTERVAL.getDefault() / 20) + " s.";
        };
    }

    /**
     * Builds one charm's entry: a spotlight page with the charm's description, then a ritual page
     * stating the starting item and any mastery requirement. It finishes by checking that the
     * charm's mastery is within the allowed maximum.
     */
    private static void charm(Book b, Book.Category c, PatuaType p) {
        Book.Text n = BookPages.item(p.itemId());
        String id = "privera:" + p.itemId();
        Book.Entry e = b.entry(c, p.itemId(), n.pt(), n.en(), id)
                .spotlight(id, charmTextPt(p), charmTextEn(p));
        // Default mastery per charm, indexed by ordinal, so `CHARM_MASTERY` must follow
        // `PatuaType` declaration order.
        int m = BackpackConfig.CHARM_MASTERY[p.ordinal()].getDefault();
        // A mastery of 0 or less adds no requirement line, so the ritual page shows only the
        // starting item.
        String reqPt = m > 0 ? "$(li)Maestria " + m : "";
        String reqEn = m > 0 ? "$(li)Mastery " + m : "";
        // Only the magnet charm starts from the pickup charm; every other type starts from the
        // empty pouch.
        String fromPt = p == PatuaType.IMA ? "Parte de um Patuá da Coleta." : "Parte de um Patuá Vazio.";
        String fromEn = p == PatuaType.IMA ? "Starts from a Pickup Charm." : "Starts from an Empty Charm Pouch.";
        BookPages.ritual(e, "mochila/" + p.itemId(),
                BookPages.ritualName("mochila/" + p.itemId()).pt(),
                BookPages.ritualName("mochila/" + p.itemId()).en(),
                fromPt + reqPt, fromEn + reqEn);
        // The check runs after the entry and its ritual page are added. A mastery equal to the
        // maximum passes; for example a maximum of 5 with a charm mastery of 6 throws
        // `IllegalStateException` naming the charm type.
        if (PriveraConfig.MASTERY_MAX.getDefault() < m)
            throw new IllegalStateException("Maestria do patuá acima do máximo: " + p);
    }
}
