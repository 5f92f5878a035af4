package dev.privera.datagen.book;
import dev.privera.armor.Fabric;
import dev.privera.config.PriveraConfig;
import dev.privera.entity.BroomEntity;
import dev.privera.specialty.Specialty;

import java.util.List;

/**
 * Builds the diary's Witch Crafts, Witch Robes and Gadgets categories. Every text is given as a
 * Portuguese and English pair, Portuguese first. Config values are read when this code runs and
 * written into the text as fixed numbers, so a later config change shows up only when the book is
 * built again.
 */
final class DiaryBook {

    /**
     * Adds the crafts category: an overview entry, the general crafts, the workbench fallback, and
     * one entry per specialty group.
     */
    private static void oficios(Book b) {
        Book.Category c = b.category("oficios", "Ofícios da Bruxa", "Witch Crafts",
                "Privera no lugar da picareta: o Altar faz com Essência o que o Minecraft só dá cavando.",
                "Witchcraft instead of a pickaxe: the Altar makes with Essence what Minecraft only gives through digging.",
                "privera:essencia_cristalizada");

        // The multiplier is rounded to a whole number before it is shown, so a config of 1.5
        // prints as "2×" and 1.4 prints as "1×". The per-group and general texts below say
        // "double" as fixed wording and do not use this value.
        int mult = (int) Math.round(PriveraConfig.OFICIO_AFFINITY_MULT.v());
        b.entry(c, "oficios", "Ofícios da Bruxa", "Witch Crafts", "privera:essencia_cristalizada").priority()
                .text("Os $(l)Ofícios$() são rituais do Altar que trocam Essência pelo que o Minecraft só dá minerando, caçando ou explorando. Não pedem grimório.$(li)"
                        + "$(l)Qualquer bruxa faz qualquer ofício$(), sozinha.$(li)"
                        + "Cada ofício tem uma $(l)afinidade$(): se você for dessa especialidade, ou tiver uma irmã dela no círculo, rende " + mult + "×.$(li)"
                        + "Os de itens raros pedem rank: o rank mínimo está na página.",
                        "$(l)Crafts$() are Altar rituals that trade Essence for what Minecraft only gives through mining, hunting or exploring. No grimoire needed.$(li)"
                        + "$(l)Any witch can do any craft$(), alone.$(li)"
                        + "Each craft has an $(l)affinity$(): if you are of that specialty, or a sister of it is in the circle, it yields " + mult + "×.$(li)"
                        + "The rare ones need a rank: the minimum is on the page.")
                .text("A moeda dos ofícios é a $(l)Essência Cristalizada$(): 1 fragmento de ametista + " + PriveraConfig.OFICIO_CONDENSE_COST.v()
                        + " de Essência; na lua cheia, rende 2. Usar uma devolve " + PriveraConfig.OFICIO_CRYSTAL_ESSENCE.v()
                        + " de Essência, então ela também é Essência guardada para a luta.$(br2)"
                        + "Sozinha, a Essência é o seu tempo: ela volta mais rápido à noite e na lua cheia. Em coven, cada irmã rende o dobro nos ofícios da sua afinidade, e trocar faz todas subirem mais rápido.",
                        "The crafts' currency is $(l)Crystallized Essence$(): 1 amethyst shard + " + PriveraConfig.OFICIO_CONDENSE_COST.v()
                        + " Essence; under a full moon, it yields 2. Using one gives back " + PriveraConfig.OFICIO_CRYSTAL_ESSENCE.v()
                        + " Essence, so it is also stored Essence for a fight.$(br2)"
                        + "Alone, Essence is your time: it returns faster at night and under a full moon. In a coven, each sister yields double on her affinity crafts, and trading makes everyone grow faster.")
                .spotlight("privera:essencia_cristalizada",
                        "Essência Cristalizada: moeda dos ofícios. Uso: +" + PriveraConfig.OFICIO_CRYSTAL_ESSENCE.v() + " de Essência.",
                        "Crystallized Essence: the crafts' currency. Use: +" + PriveraConfig.OFICIO_CRYSTAL_ESSENCE.v() + " Essence.");

        // Holds the crafts every specialty uses. Condensing comes first, then one refining and one
        // sublimation craft per specialty.
        Book.Entry gerais = b.entry(c, "gerais", "Essência, Refino e Sublimação", "Essence, Refining and Sublimation", "privera:olho_de_ametista")
                .text("Os ofícios gerais servem às cinco especialidades. O $(l)Refino Arcano$() faz o material refinado sem o catalisador vanilla (olho do "
                        + "ender, pó de blaze, ferro, musgo, membrana). A $(l)Sublimação$() faz o material puro sem eco, lágrima, netherite, tocha-flor "
                        + "ou crânio. A afinidade é a especialidade do material: a sua rende o dobro.",
                        "The general crafts serve all five specialties. $(l)Arcane Refining$() makes refined material without the vanilla catalyst "
                        + "(ender eye, blaze powder, iron, moss, membrane). $(l)Sublimation$() makes pure material without echo, tear, netherite, torchflower or skull. "
                        + "The affinity is the material's specialty: yours yields double.");
        // Condensing has two crafts, a normal one and a full-moon one, to match the overview that
        // says a full moon yields 2.
        oficio(gerais, "condensar");
        oficio(gerais, "condensar_lua");
        // The ids are built as "refino_arcano_" + s.id(), in Specialty declaration order. A new
        // Specialty therefore needs a craft with the matching id.
        for (Specialty s : Specialty.values()) oficio(gerais, "refino_arcano_" + s.id());
        // Uses the same id rule and the same order as the refining loop, with the "sublimacao_"
        // prefix.
        for (Specialty s : Specialty.values()) oficio(gerais, "sublimacao_" + s.id());

        // Text only, with no crafts listed. The "5 Essence" figure is fixed wording and is not
        // read from config.
        b.entry(c, "bancada", "Bancada no Altar", "Workbench at the Altar", "minecraft:crafting_table")
                .text("Se uma receita de bancada do mod não sair (num modpack, outro mod pode ter mudado as "
                        + "receitas), faça no $(l)Altar$(): toda receita de bancada e de ferraria do mod "
                        + "também é um Ofício da aba $(l)Bancada$() da Mesa do Altar, com os mesmos "
                        + "ingredientes somados e 5 de Essência. Escolha \"Bancada: <item>\" na Mesa e o "
                        + "Altar traz os ingredientes do inventário e da mochila.",
                        "If one of the mod's workbench recipes doesn't come out (in a modpack, another mod "
                        + "may have changed recipes), make it at the $(l)Altar$(): every workbench and smithing "
                        + "recipe of the mod is also a Craft in the Altar Table's $(l)Workbench$() tab, with the "
                        + "same ingredients added up and 5 Essence. Pick \"Workbench: <item>\" on the Table and "
                        + "the Altar pulls the ingredients from your inventory and backpack.");

        // Cada grupo: id, nome pt/en, ícone, texto pt/en e, a partir do índice 6, os ofícios.
        String[][] groups = {
                {"divination", "Ofícios da Divinação", "Divination Crafts", "minecraft:ender_pearl",
                        "O que se vê de longe: pérolas do ender e o eco das profundezas.",
                        "What is seen from afar: ender pearls and the echo of the deep.",
                        "chamado_do_vazio", "eco_profundo"},
                {"potions", "Ofícios da Poções", "Potions Crafts", "minecraft:blaze_powder",
                        "Reagentes destilados: verruga, fogo e lágrima, sem ir ao Nether, e o cobre que vira ouro.",
                        "Distilled reagents: wart, fire and tear, without going to the Nether, and copper turned to gold.",
                        "verruga_brotada", "fogo_destilado", "lagrima_destilada", "ouro_dos_alquimistas"},
                {"protection", "Ofícios da Proteção", "Protection Crafts", "minecraft:diamond",
                        "A forja consagrada: quartzo, redstone, minério que rende mais, diamante, o molde e o netherite.",
                        "The consecrated forge: quartz, redstone, ore that yields more, diamond, the mold and netherite.",
                        "quartzo_da_terra", "po_rubro", "forja_ferro", "forja_ouro", "pressao_sagrada",
                        "molde_sombrio", "tempera_sombria"},
                {"green", "Ofícios da Verde", "Green Crafts", "minecraft:torchflower_seeds",
                        "O que brota: linha, musgo e a semente de tocha-flor.",
                        "What sprouts: string, moss and the torchflower seed.",
                        "fibra_viva", "musgo_desperto", "despertar_semente"},
                {"spirit", "Ofícios do Espírito", "Spirit Crafts", "minecraft:wither_skeleton_skull",
                        "O que a morte deixa: areia das almas, couro, membrana, rosa de wither e crânio.",
                        "What death leaves behind: soul sand, leather, membrane, wither rose and skull.",
                        "areia_das_almas", "couro_curtido", "membrana_espectral", "rosa_murcha", "chamado_dos_ossos"}
        };
        // Each row needs its six header columns before any craft ids. A row of exactly six gets an
        // entry with no crafts, and a row shorter than six throws ArrayIndexOutOfBoundsException.
        for (String[] g : groups) {
            // The entry id is "oficios_" + the group id, and the icon comes from column 3.
            Book.Entry e = b.entry(c, "oficios_" + g[0], g[1], g[2], g[3])
                    .text(g[4] + " Qualquer bruxa faz; a afinidade rende o dobro.",
                            g[5] + " Any witch can do them; affinity yields double.");
            // Crafts are listed in row order, starting at index 6.
            for (int i = 6; i < g.length; i++) oficio(e, g[i]);
        }
    }

    /**
     * Adds the robes category: fabrics, pieces and their upgrades, specialty sets, hiding the
     * hood, and restoration.
     */
    private static void robes(Book b) {
        Book.Category c = b.category("trajes", "Trajes de Bruxa", "Witch Robes",
                "Capuz, capa, saia e botas: a armadura da bruxa.", "Hood, cloak, skirt and boots: the witch's armor.",
                "privera:capuz_lunar");

        // These arrays are indexed by Fabric.ordinal(). Their order must match the Fabric
        // declaration order, and each must have at least as many items as Fabric has constants, or
        // the loop below throws ArrayIndexOutOfBoundsException.
        String[] pt = {"Simples", "Encantado", "Lunar", "Sombrio"};
        String[] en = {"Simple", "Enchanted", "Lunar", "Shadow"};
        String[] recPt = {"lã + couro, ou 2 lã + linha (rende 2)", "Tecido Simples + ferro + ametista",
                "Tecido Encantado + diamante, costurado à noite", "Tecido Lunar + fragmento de netherite na mesa de ferraria, com template de netherite"};
        String[] recEn = {"wool + leather, or 2 wool + string (makes 2)", "Simple Fabric + iron + amethyst",
                "Enchanted Fabric + diamond, sewn at night", "Lunar Fabric + netherite scrap at the smithing table, with a netherite template"};
        String[] vsPt = {"mais que o couro", "≈ ferro", "≈ diamante", "≈ netherite, resiste a repulsão"};
        String[] vsEn = {"more than leather", "≈ iron", "≈ diamond", "≈ netherite, knockback resistant"};

        Book.Entry fabrics = b.entry(c, "tecidos", "Tecidos", "Fabrics", "privera:tecido_lunar").priority()
                .text("O traje tem 4 tecidos, com teto em netherite. Protege como a armadura vanilla do mesmo "
                        + "nível (ou mais, no começo), cada peça soma $(l)vida máxima$() e o conjunto dá "
                        + "Essência. Cada peça dá 1/4 do bônus de Essência.",
                        "Robes come in 4 fabrics, capped at netherite. They protect like vanilla armor of the "
                        + "same tier (or better, early on), each piece adds $(l)max health$() and the set grants "
                        + "Essence. Each piece grants 1/4 of the Essence bonus.");
        // Adds one spotlight and at least one recipe per fabric, in declaration order.
        for (Fabric f : Fabric.values()) {
            // Picks the matching name, recipe text and comparison text from the arrays above.
            int i = f.ordinal();
            String item = "privera:tecido_" + f.id();
            int def = 0;
            // Total set defense is the sum over the four piece slots 0..3. For example, pieces of
            // 2, 5, 4 and 1 show "Defense 12".
            for (int p = 0; p < 4; p++) def += f.defense(p);
            // Health is shown for the whole set as 4 × the per-piece value, so 1.5 per piece shows
            // as 6. The same total is formatted twice, with true for the Portuguese text and false
            // for the English text.
            String hp = dec(4.0 * f.health(), true);
            String hpEn = dec(4.0 * f.health(), false);
            // setRegen is a fraction shown as a rounded percentage, so 0.25 shows as "25%".
            fabrics.spotlight(item,
                    "Tecido " + pt[i] + ": " + recPt[i] + ". Defesa " + def + " (" + vsPt[i] + "), +" + hp
                            + " de vida; conjunto +" + f.setEssence() + " de Essência e +"
                            + Math.round(f.setRegen() * 100.0) + "% de regeneração.",
                    en[i] + " Fabric: " + recEn[i] + ". Defense " + def + " (" + vsEn[i] + "), +" + hpEn
                            + " health; set +" + f.setEssence() + " Essence and +"
                            + Math.round(f.setRegen() * 100.0) + "% regeneration.");
            // O Sombrio sai na ferraria; os demais tecidos, na bancada.
            if (f == Fabric.SOMBRIO) fabrics.smithing("privera:tecido_sombrio", item);
            else fabrics.crafting("privera:tecido_" + f.id(), item);
            // The Simple fabric also has a second recipe (2 wool + string). It is added after the
            // main one and has no item argument.
            if (f == Fabric.SIMPLES) fabrics.crafting("privera:tecido_simples_linha", null);
        }

        Book.Entry pieces = b.entry(c, "pecas", "As Peças", "The Pieces", "privera:capa_simples")
                .text("Capuz, capa, saia e botas do Simples são feitos com o tecido como uma armadura comum. "
                        + "Depois, suba $(l)peça por peça$(), sem perder o bordado:$(li)"
                        + "Encantado: peça + 1 ferro + 1 ametista$(li)"
                        + "Lunar: peça + 1 diamante + 1 ametista, à noite$(li)"
                        + "Sombrio: na ferraria, template de netherite + peça + 1 fragmento de netherite",
                        "The Simple hood, cloak, skirt and boots are crafted from fabric like normal armor. "
                        + "Then upgrade $(l)piece by piece$(), keeping the embroidery:$(li)"
                        + "Enchanted: piece + 1 iron + 1 amethyst$(li)"
                        + "Lunar: piece + 1 diamond + 1 amethyst, at night$(li)"
                        + "Shadow: at the smithing table, netherite template + piece + 1 netherite scrap");
        // Only the Simple pieces are crafted from fabric. Their recipe id is the same as the item
        // id.
        for (String piece : List.of("capuz", "capa", "saia", "botas")) {
            pieces.crafting("privera:" + piece + "_simples", "privera:" + piece + "_simples");
        }
        // Receitas de troca de cada peça para o tecido seguinte.
        for (String piece : List.of("capuz", "capa", "saia", "botas")) {
            pieces.crafting("privera:" + piece + "_encantado_troca", "privera:" + piece + "_encantado");
            pieces.crafting("privera:" + piece + "_lunar_troca", "privera:" + piece + "_lunar");
            pieces.smithing("privera:" + piece + "_sombrio_smithing", "privera:" + piece + "_sombrio");
        }

        // Set bonuses are fixed wording spread over two text pages, with the list continuing
        // across the page break.
        b.entry(c, "vestes", "Vestes de Especialidade", "Specialty Robes", "privera:capuz_encantado")
                .text("O ritual de $(l)Bordado$() dá a cor e os detalhes da especialidade. O conjunto de 4 "
                        + "peças bordadas dá:$(li)"
                        + "$(l)Vidente$() (âmbar, véu e contas): +50% de alcance da Divinação; a "
                        + "Premonição também desacelera o atacante$(li)"
                        + "$(l)Alquimista$() (magenta, avental e frascos): poções +50%; 20% de chance "
                        + "de não gastar o frasco",
                        "The $(l)Embroidery$() ritual adds the specialty's color and details. A set of 4 "
                        + "embroidered pieces grants:$(li)"
                        + "$(l)Seer$() (amber, veil and beads): +50% Divination range; Premonition also slows the attacker$(li)"
                        + "$(l)Alchemist$() (magenta, apron and flasks): potions +50%; 20% chance to keep the flask")
                .text("$(li)"
                        + "$(l)Guardião$() (laranja, capa longa com runas): Palma pela metade do custo; Domo absorve +50%$(li)"
                        + "$(l)Jardineira$() (verde, capuz de folhas): meio coração a cada 5 s "
                        + "sobre grama; a Vara da Terra Firme custa metade$(li)"
                        + "$(l)Espírito$() (roxo, gola alta e broche): +1 dom roubado; Marca da "
                        + "Morte cai 2× mais rápido",
                        "$(li)"
                        + "$(l)Guardian$() (orange, long runed cape): Palm at half cost; Dome absorbs +50%$(li)"
                        + "$(l)Gardener$() (green, leafy hood): half a heart every 5 s on grass; the Rod of Firm Earth costs half$(li)"
                        + "$(l)Spirit$() (purple, high collar and brooch): +1 stolen gift; Death Mark decays twice as fast");

        b.entry(c, "capuz", "Esconder o Capuz", "Hiding the Hood", "privera:capuz_simples")
                .text("Aperte H (ou Shift + uso com o capuz na mão) para esconder o capuz. O bônus continua valendo.",
                        "Press H (or Shift + use with the hood in hand) to hide it. The bonus still applies.");
        // The ritual page is added after the text, so it comes after the explanation.
        Book.Entry restore = b.entry(c, "restauracao", "Restaurar o Traje", "Restoring the Robes", "minecraft:clock")
                .text("Com o $(l)Livro de Cagliostro$(), o ritual de $(l)Restauração$() devolve o tempo ao equipamento: "
                        + "tudo o que você e as irmãs do círculo vestem (traje ou qualquer armadura) e seguram nas duas "
                        + "mãos volta com a durabilidade cheia. O relógio volta para você; o ferro e a Essência ficam no rito. "
                        + "O que está guardado na mochila não muda.",
                        "With the $(l)Book of Cagliostro$(), the $(l)Restoration$() ritual turns back time on your gear: "
                        + "everything you and your circle sisters wear (robes or any armor) and hold in both hands returns "
                        + "at full durability. The clock comes back to you; the iron and the Essence stay in the rite. "
                        + "Whatever is stored in your pack is unchanged.");
        BookPages.ritual(restore, "restauracao");
    }

    /**
     * Adds the gadgets category. Each gadget is one entry, and amulets are grouped into a single
     * entry.
     */
    private static void gadgets(Book b) {
        Book.Category c = b.category("gadgets", "Gadgets", "Gadgets", "Ferramentas de bruxa, nunca armas.",
                "Witch tools, never weapons.", "privera:vassoura");
        // Os custos vêm de BroomEntity.costPerSecond.
        int broomFull = PriveraConfig.GADGET_BROOM_OBSOLETE_MASTERY.v();
        // The two costs come from the same function the broom uses, at mastery 0 and at the
        // configured mastery. Changing the cost curve there changes both numbers printed here.
        String broomBase = BroomEntity.costText(BroomEntity.costPerSecond(0));
        String broomMin = BroomEntity.costText(BroomEntity.costPerSecond(broomFull));
        gadget(b, c, "vassoura",
                "Vassoura: coloque no chão e monte. Voa para onde você olha enquanto anda para frente, "
                        + "inclinando com o olhar e deitando nas curvas. Gasta " + broomBase
                        + " de Essência por segundo na Maestria 0, e o gasto cai com a Maestria até "
                        + broomMin + " na Maestria " + broomFull + ", quando fica obsoleta com o voo próprio.",
                "Broom: place it and mount it. It flies where you look while moving forward, tilting "
                        + "with your gaze and leaning into turns. It costs " + broomBase
                        + " Essence per second at Mastery 0, dropping with Mastery to " + broomMin
                        + " at Mastery " + broomFull + ", when your own flight makes it obsolete.");
        // Takes whichever entry is currently last in b.entries, so the entity page lands on the
        // broom only while this call directly follows the broom gadget call.
        b.entries.get(b.entries.size() - 1).entity("privera:vassoura",
                "Clique direito para montar; soque para guardar de volta no inventário.",
                "Right click to mount; punch it to pick it back up.");

        // O bônus e o raio vêm da config.
        gadgetBlock(b, c, "vela_de_foco",
                "Vela de Foco: +" + Math.round(PriveraConfig.GADGET_CANDLE_BONUS.v() * 100.0)
                        + "% de regeneração de Essência num raio de " + PriveraConfig.GADGET_CANDLE_RADIUS.v() + ".",
                "Focus Candle: +" + Math.round(PriveraConfig.GADGET_CANDLE_BONUS.v() * 100.0)
                        + "% Essence regeneration within " + PriveraConfig.GADGET_CANDLE_RADIUS.v() + " blocks.");
        gadget(b, c, "espelho_da_bruxa",
                "Espelho de Retorno: uso volta à cama; Shift + uso vai ao altar mais próximo. "
                        + "Uma vez por dia de jogo.",
                "Mirror of Return: use returns you to your bed; Shift + use goes to the nearest "
                        + "altar. Once per game day.");
        gadget(b, c, "sino_do_coven",
                "Sino do Coven: mostra onde estão as irmãs do coven; Shift + uso puxa a mais "
                        + "próxima até você (2 min de recarga).",
                "Coven Bell: shows where your coven sisters are; Shift + use pulls the nearest "
                        + "one to you (2 min cooldown).");

        // Um destaque e uma receita por especialidade.
        Book.Entry amulets = b.entry(c, "amuletos", "Amuletos de Afinidade", "Affinity Amulets",
                "privera:amuleto_divination")
                .text("No slot de colar do Curios, cada amuleto dá +10% de potência às habilidades da sua "
                        + "especialidade (dano, duração, absorção ou Essência, conforme a habilidade). Só "
                        + "funciona na bruxa daquela especialidade.",
                        "In the Curios necklace slot, each amulet grants +10% potency to its specialty's "
                        + "abilities (damage, duration, absorption or Essence, depending on the ability). "
                        + "It only works for a witch of that specialty.");
        // Each specialty gets a spotlight followed by its recipe, in Specialty declaration order.
        // The item id is "amuleto_" + s.id() for both.
        for (Specialty s : Specialty.values()) {
            // The item's display name is taken in both languages, and a period is added to each.
            Book.Text n = BookPages.item("amuleto_" + s.id());
            amulets.spotlight("privera:amuleto_" + s.id(), n.pt() + ".", n.en() + ".")
                    .crafting("privera:amuleto_" + s.id(), "privera:amuleto_" + s.id());
        }

        // The draw count and the duration are fixed wording here, not config values.
        gadget(b, c, "baralho_de_taro",
                "Baralho de Tarô: tire 3 cartas por dia de jogo. Cada Arcano Maior é um buff ou um "
                        + "desafio que dura o dia.",
                "Tarot Deck: draw 3 cards per game day. Each Major Arcana is a buff or a challenge "
                        + "lasting the day.");
        // The growth rate and the radius are fixed wording here, not config values, unlike the
        // Focus Candle above.
        gadgetBlock(b, c, "estufa_ritual",
                "Estufa Ritual: plantações crescem 3× mais rápido num raio de 5.",
                "Ritual Greenhouse: crops grow 3× faster within 5 blocks.");
        // The 64-fragment limit is fixed wording here, not a config value.
        gadget(b, c, "relicario_de_almas",
                "Relicário de Almas: Shift + uso guarda até 64 Fragmentos de Alma do inventário; "
                        + "uso consome um (Essência e Abundância Roubada).",
                "Soul Reliquary: Shift + use stores up to 64 Soul Fragments from your inventory; "
                        + "use consumes one (Essence and Stolen Abundance).");
    }

}
