package dev.privera.datagen.book;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.config.PriveraConfig;
import dev.privera.ritual.Fortification;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Builds the Diary's specialty section: a root category, then one category per specialty filled
 * from SPECS.
 */
final class DiaryBook {

    // ---- Conteúdo das cinco especialidades (textos do Diário) ----

    private record Spec(String category, String namePt, String nameEn,
                        String rolePt, String roleEn,
                        String rulesPt, String rulesEn,
                        String startPt, String startEn) {}

    /**
     * Map.of throws at class load on a duplicate key or a null value, so each specialty appears
     * exactly once. The map is only read by key, so its unspecified iteration order has no effect
     * on the book.
     */
    private static final Map<Specialty, Spec> SPECS = Map.of(
            Specialty.DIVINATION, new Spec("divinacao", "Divinação", "Divination",
                    "Âmbar, elemento Ar. A bruxa que sabe onde está tudo, o que vai acontecer e onde bater. Em combate é a assassina: marca o alvo, prevê ataques e acerta pontos fracos.",
                    "Amber, element Air. The witch who knows where everything is, what will happen and where to strike. In combat she is the assassin: marks the target, foresees attacks and hits weak spots.",
                    "$(li)$(l)Assinatura:$() a Rajada tem 25% de crítico (×1,6) em ponto fraco e marca o alvo"
                            + "$(li)$(l)Monopólio:$() localizar qualquer coisa, ver através da pedra, voltar no tempo"
                            + "$(li)$(l)Aura de coven:$() aliadas veem mobs contornados e recebem os avisos de Premonição"
                            + "$(li)$(l)Fraqueza:$() não tem cura nem escudo",
                    "$(li)$(l)Signature:$() the Blast has a 25% weak-spot crit (×1.6) and marks the target"
                            + "$(li)$(l)Monopoly:$() locate anything, see through stone, turn back time"
                            + "$(li)$(l)Coven aura:$() allies see outlined mobs and get Premonition warnings"
                            + "$(li)$(l)Weakness:$() no healing and no shields",
                    "$(l)Tecla do slot:$() Pressentir; um toque abre a roda de alvos (minério, bioma, estrutura, mob)."
                            + "$(br2)$(l)Comece assim:$() use Pressentir para achar ferro e diamante cedo e lute de longe. A Marca do Destino e a Premonição (II) fazem de você a melhor em dano."
                            + "$(br2)$(l)Combina com:$() Bola de Cristal, Baralho de Tarô e Vestes da Vidente.",
                    "$(l)Slot key:$() Sense; a tap opens the target wheel (ore, biome, structure, mob)."
                            + "$(br2)$(l)Start like this:$() use Sense to find iron and diamonds early and fight from range. Mark of Fate and Premonition (II) make you the best at damage."
                            + "$(br2)$(l)Pairs with:$() Crystal Ball, Tarot Deck and the Seer's Robes."),

            Specialty.POTIONS, new Spec("pocoes", "Poções", "Potions",
                    "Magenta, elemento Água. A alquimista: prepara tudo no Caldeirão da Bruxa e engarrafa em Frascos. Em combate é a controladora de área: envenena, desacelera, cura as aliadas e se sustenta com frascos.",
                    "Magenta, element Water. The alchemist: brews everything in the Witch's Cauldron and bottles it in Flasks. In combat she controls the area: poisons, slows, heals her allies and sustains herself with flasks.",
                    "$(li)$(l)Assinatura:$() cada acerto da Rajada aplica veneno, lentidão ou fraqueza por 3 s; −15% de dano direto"
                            + "$(li)$(l)Monopólio:$() poções exclusivas, Transmutação, frascos que qualquer um usa"
                            + "$(li)$(l)Aura de coven:$() as poções que você bebe também afetam aliadas, com 40% da duração"
                            + "$(li)$(l)Fraqueza:$() rende mais com preparo; sem frascos, só o Coquetel",
                    "$(li)$(l)Signature:$() every Blast hit applies poison, slowness or weakness for 3 s; −15% direct damage"
                            + "$(li)$(l)Monopoly:$() exclusive potions, Transmutation, flasks anyone can use"
                            + "$(li)$(l)Coven aura:$() potions you drink also affect allies, at 40% duration"
                            + "$(li)$(l)Weakness:$() she shines with preparation; without flasks, only the Cocktail",
                    "$(l)Tecla do slot:$() Coquetel Instável, uma nuvem de veneno e lentidão que cresce a cada rank. Já no rank I ele controla grupos."
                            + "$(br2)$(l)Comece assim:$() Coquetel nos grupos e Rajada nos que escapam; monte cedo o Caldeirão e leve frascos de cura e força. Na Praticante, a Névoa arremessa frascos; na Adepta vem o Bálsamo, a cura em área."
                            + "$(br2)$(l)Combina com:$() Caldeirão, Estante de Ingredientes e Vestes da Alquimista.",
                    "$(l)Slot key:$() Unstable Cocktail, a poison and slowness cloud that grows every rank. Even at rank I it controls groups."
                            + "$(br2)$(l)Start like this:$() Cocktail on groups and Blast on whoever escapes; build the Cauldron early and carry healing and strength flasks. At Practitioner, Mist throws flasks; at Adept comes the Balm, an area heal."
                            + "$(br2)$(l)Pairs with:$() Cauldron, Ingredient Shelf and the Alchemist's Robes."),

            Specialty.PROTECTION, new Spec("protecao", "Proteção", "Protection",
                    "Laranja, elemento Fogo. A guardiã: absorve o dano e devolve. Em combate é o tanque de contra-ataque: apara, avança, marca o chão, protege uma aliada e devolve tudo com a Lança.",
                    "Orange, element Fire. The guardian: absorbs damage and gives it back. In combat she is the counter-attacking tank: she parries, charges, marks the ground, shields an ally and returns it all with the Lance.",
                    "$(li)$(l)Assinatura:$() cada acerto dá 1 de absorção (máx. 6); todo dano bloqueado vira Retaliação; −10% de dano"
                            + "$(li)$(l)Monopólio:$() guarda anti-spawn permanente, salvar aliadas da morte, quebrar maldições"
                            + "$(li)$(l)Aura de coven:$() −15% de dano recebido"
                            + "$(li)$(l)Fraqueza:$() pouca mobilidade própria (só a Investida) e pouco dano bruto sem carga",
                    "$(li)$(l)Signature:$() each hit grants 1 absorption (max 6); all blocked damage becomes Retaliation; −10% damage"
                            + "$(li)$(l)Monopoly:$() permanent anti-spawn ward, saving allies from death, breaking curses"
                            + "$(li)$(l)Coven aura:$() −15% damage taken"
                            + "$(li)$(l)Weakness:$() little mobility of her own (only the Charge) and little raw damage without charge",
                    "$(l)Tecla do slot:$() Palma. Segurar mantém o escudo; erguer na hora do golpe apara."
                            + "$(br2)$(l)Comece assim:$() segure a Palma contra o golpe, solte a Rajada carregada de Retaliação e repita. Fique na frente das aliadas."
                            + "$(br2)$(l)Combina com:$() Pedra de Guarda, Sal Consagrado e Vestes da Guardiã.",
                    "$(l)Slot key:$() Palm. Hold to keep the shield; raising it as the hit lands parries."
                            + "$(br2)$(l)Start like this:$() hold the Palm against the blow, release a Retaliation-charged Blast and repeat. Stand in front of your allies."
                            + "$(br2)$(l)Pairs with:$() Guard Stone, Consecrated Salt and the Guardian's Robes."),

            Specialty.GREEN, new Spec("verde", "Verde", "Green",
                    "Verde, elemento Terra. A bruxa do ciclo de crescimento e decomposição. Em combate é a invocadora: chicoteia e puxa com vinhas, planta torretas, chama lobos de raiz e prende o campo; em chão natural, fica 30% mais forte.",
                    "Green, element Earth. The witch of the cycle of growth and decay. In combat she is the summoner: lashes and pulls with vines, plants turrets, calls root wolves and pins the field; on natural ground she is 30% stronger.",
                    "$(li)$(l)Assinatura:$() espinhos no chão e enraíza 0,5 s"
                            + "$(li)$(l)Monopólio:$() moldar terreno (a Vara da Terra Firme pela metade), cultivo em escala, a Flor da Vida e a Floresta Viva"
                            + "$(li)$(l)Aura de coven:$() regeneração leve para aliadas sobre grama"
                            + "$(li)$(l)Natureza:$() em terra, grama, areia, pedra ou netherrack as magias ficam 30% mais fortes; fora delas funcionam normalmente",
                    "$(li)$(l)Signature:$() thorns on the ground and a 0.5 s root"
                            + "$(li)$(l)Monopoly:$() shape terrain (the Rod of Firm Earth at half price), farm at scale, the Flower of Life and the Living Forest"
                            + "$(li)$(l)Coven aura:$() light regeneration for allies standing on grass"
                            + "$(li)$(l)Nature:$() on dirt, grass, sand, stone or netherrack her spells are 30% stronger; elsewhere they work normally",
                    "$(l)Tecla do slot:$() Chicote de Vinhas; com Shift, gancho."
                            + "$(br2)$(l)Comece assim:$() puxe os inimigos com o Chicote para cima dos espinhos e use o Dedo Verde (clique direito em plantas) para ter comida e madeira de sobra."
                            + "$(br2)$(l)Combina com:$() Regador Encantado, Estufa Ritual e Vestes da Jardineira.",
                    "$(l)Slot key:$() Vine Whip; with Shift, a grapple."
                            + "$(br2)$(l)Start like this:$() pull enemies onto your thorns with the Whip and use Green Thumb (right click on plants) for plenty of food and wood."
                            + "$(br2)$(l)Pairs with:$() Enchanted Watering Can, Ritual Greenhouse and the Gardener's Robes."),

            Specialty.SPIRIT, new Spec("espirito", "Espírito", "Spirit",
                    "Roxo, a quinta bruxa, fora do ciclo dos quatro elementos (na série, a Agatha é uma bruxa espírito e o poder dela é o \"roxo\"). A ladra de poder: finaliza alvos fracos e se sustenta com o que rouba.",
                    "Purple, the fifth witch, outside the cycle of the four elements (in the show, Agatha is a spirit witch and her power is her \"purple\"). The power thief: finishes weak targets and lives off what she steals.",
                    "$(li)$(l)Assinatura:$() 10% do dano vira Essência; −15% de dano direto"
                            + "$(li)$(l)Monopólio:$() roubar dons, efeitos e magia"
                            + "$(li)$(l)Aura de coven:$() pode passar Essência e efeitos roubados para aliadas"
                            + "$(li)$(l)Fraqueza:$() regenera Essência a 50%, então depende de drenar, e drenar acumula a Marca da Morte",
                    "$(li)$(l)Signature:$() 10% of damage becomes Essence; −15% direct damage"
                            + "$(li)$(l)Monopoly:$() steal gifts, effects and magic"
                            + "$(li)$(l)Coven aura:$() can hand Essence and stolen effects to allies"
                            + "$(li)$(l)Weakness:$() regenerates Essence at 50%, so she must drain, and draining builds the Death Mark",
                    "$(l)Tecla do slot:$() Drenar; segure mirando uma criatura."
                            + "$(br2)$(l)Comece assim:$() enfraqueça com a Rajada e termine drenando: cada execução cura, dá Essência e um Fragmento de Alma. Fique de olho na Marca da Morte."
                            + "$(br2)$(l)Combina com:$() Relicário de Almas e Vestes do Espírito.",
                    "$(l)Slot key:$() Drain; hold it on a creature."
                            + "$(br2)$(l)Start like this:$() wear targets down with the Blast and finish them by draining: each execution heals, grants Essence and a Soul Fragment. Keep an eye on the Death Mark."
                            + "$(br2)$(l)Pairs with:$() Soul Reliquary and the Spirit Robes."));

    /**
     * Builds the parent category for the specialty categories and returns it, so specialty() can
     * attach each one under it.
     */
    private static Book.Category specialtiesRoot(Book b) {
        Book.Category c = b.category("especialidades",
                "As Cinco Especialidades", "The Five Specialties",
                "Divinação, Poções, Proteção, Verde e Espírito: o papel de cada uma e as habilidades, em ordem de rank.",
                "Divination, Potions, Protection, Green and Spirit: each one's role and abilities, in rank order.",
                "minecraft:nether_star");
        // This page describes the layout that specialty() builds. When entries there are added or
        // reordered, this text needs the same change in both languages.
        b.entry(c, "equilibrio", "Como Ler Esta Seção", "How to Read This Section", "minecraft:nether_star").priority()
                .text("Cada especialidade tem a sua categoria aqui dentro, sempre na mesma ordem:"
                                + "$(li)$(l)Visão geral$(): papel, regras e como começar"
                                + "$(li)$(l)Rituais de Rank$(): o que levar ao Altar"
                                + "$(li)as $(l)habilidades$(), numeradas pelo rank em que chegam: I Aprendiz, II Praticante, III Adepta, IV Mestra, V Suprema"
                                + "$(li)as mecânicas próprias dela, no fim",
                        "Each specialty has its own category in here, always in the same order:"
                                + "$(li)$(l)Overview$(): role, rules and how to start"
                                + "$(li)$(l)Rank Rituals$(): what to bring to the Altar"
                                + "$(li)the $(l)abilities$(), numbered by the rank they arrive at: I Apprentice, II Practitioner, III Adept, IV Master, V Supreme"
                                + "$(li)her own mechanics, at the end")
                .text("Toda especialidade tem o mesmo orçamento de poder, dividido em dano, sobrevivência, controle, exploração, construção e coven."
                                + " Cada uma tem:"
                                + "$(li)uma $(l)assinatura$() que muda a Rajada, com o mesmo dano por segundo"
                                + "$(li)um $(l)monopólio$(): coisas que só ela faz"
                                + "$(li)uma $(l)aura de coven$() para aliadas num raio de 16"
                                + "$(li)uma $(l)fraqueza$() que outra especialidade cobre",
                        "Every specialty has the same power budget, spread over damage, survival, control, exploration, building and coven."
                                + " Each one has:"
                                + "$(li)a $(l)signature$() that changes the Blast, with the same damage per second"
                                + "$(li)a $(l)monopoly$(): things only it can do"
                                + "$(li)a $(l)coven aura$() for allies within 16 blocks"
                                + "$(li)a $(l)weakness$() another specialty covers")
                .text("$(l)Em uma linha:$()"
                                + "$(li)Divinação: dano e exploração"
                                + "$(li)Poções: controle de área, cura e alquimia"
                                + "$(li)Proteção: tanque e defesa"
                                + "$(li)Verde: terreno, cultivo e invocações"
                                + "$(li)Espírito: roubo de poder, alto risco",
                        "$(l)In one line:$()"
                                + "$(li)Divination: damage and exploration"
                                + "$(li)Potions: area control, healing and alchemy"
                                + "$(li)Protection: tank and defense"
                                + "$(li)Green: terrain, farming and summons"
                                + "$(li)Spirit: power theft, high risk");
        return c;
    }

    /**
     * Builds one specialty's category under root and adds its entries in this order: overview,
     * rank rituals, fortification, abilities, then the specialty's own mechanics.
     */
    private static void specialty(Book b, Book.Category root, Specialty s) {
        // Map.get returns null for a specialty with no record in SPECS, and the next use of spec
        // then throws NullPointerException, so every specialty passed here needs an entry.
        Spec spec = SPECS.get(s);
        // This id goes into the texture path and into every entry and ritual id below, which keeps
        // those ids distinct between specialties.
        String sid = s.id();
        // A aba da especialidade usa a textura própria dela como ícone.
        Book.Category c = b.category(spec.category(), spec.namePt(), spec.nameEn(),
                spec.rolePt(), spec.roleEn(),
                "privera:textures/gui/specialty/" + sid + ".png", root);

        // Registry keys print as "namespace:path", the form used here for item icons and recipe
        // references.
        String refined = BuiltInRegistries.ITEM.getKey(s.refined()).toString();
        String pure = BuiltInRegistries.ITEM.getKey(s.pure()).toString();
        // The pure material doubles as the overview icon. The three text pages follow the record
        // fields in order: role, rules, start.
        Book.Entry overview = b.entry(c, "visao_geral_" + sid, "Visão Geral", "Overview", pure).priority()
                .text(spec.rolePt(), spec.roleEn())
                .text(spec.rulesPt(), spec.rulesEn())
                .text(spec.startPt(), spec.startEn());
        // Cada material ganha um destaque seguido da sua receita.
        overview.spotlight(refined,
                "Material $(l)refinado$(): 4 do bruto mais um catalisador rendem refinado."
                        + " Usado nos ranks Adepta e Mestra, no Bordado e em amuletos e efígies.",
                "$(l)Refined$() material: 4 raw plus a catalyst yield refined."
                        + " Used for the Adept and Master ranks, Embroidery, amulets and effigies.");
        overview.crafting(refined, refined);
        overview.spotlight(pure,
                "Material $(l)puro$(): o mais raro."
                        + " Ranks Mestra e Suprema, Foco, Fluxo, Renascimento e recompensa do Caminho.",
                "$(l)Pure$() material: the rarest."
                        + " Master and Supreme ranks, Focus, Flow, Rebirth and a Road reward.");
        overview.crafting(pure, pure);

        // Rituais de rank desta especialidade, de Praticante a Suprema.
        Book.Entry ranks = b.entry(c, "ranks_" + sid, "Rituais de Rank", "Rank Rituals", "privera:nucleo_do_altar")
                .text("Suba de rank no Altar com o material de afinidade de " + spec.namePt()
                                + ". Coloque os componentes no núcleo e ative com a mão vazia; cada rank pede a Maestria"
                                + " mostrada na página.",
                        "Rank up at the Altar with " + spec.nameEn()
                                + " affinity material. Place the components on the core and activate it with an empty"
                                + " hand; each rank needs the Mastery shown on its page.");
        // The explicit array fixes the page order and starts at Practitioner. The first rank,
        // Apprentice in the section text, gets no ritual page here.
        for (Rank r : new Rank[]{Rank.PRATICANTE, Rank.ADEPTA, Rank.MESTRA, Rank.SUPREMA}) {
            // The page id joins the rank's serialized name and the specialty id, so each rank and
            // specialty pair gets its own id.
            BookPages.ritual(ranks, "rank_" + r.getSerializedName() + "_" + sid,
                    BookPages.roman(r) + " · " + BookPages.pt("rank.privera." + r.getSerializedName()),
                    BookPages.roman(r) + " · " + BookPages.en("rank.privera." + r.getSerializedName()), "", "");
        }

        // Fortalecimento desta especialidade.
        fortification(b, c, s, spec);

        // Habilidades dela.
        for (Ability a : ModAbilities.of(s)) {
            // Abilities appear in the order ModAbilities.of returns them. Nothing here sorts by
            // rank, so the rank-ordered layout promised on the reading-guide page relies on that
            // order. Each title gets a prefix such as "III · ".
            BookPages.ability(b, c, a, BookPages.roman(a.rank()) + " · ", "", "");
        }

        // Mecânicas próprias.
        extras(b, c, s);
    }

    /** A página "Fortalecimento": o que um grau dá e o que todos os graus dão, os materiais e a Maestria exigida. Os valores vêm de {@link Fortification}. */
    private static void fortification(Book b, Book.Category c, Specialty s, Spec spec) {
        // Both values are read from the config when the book is generated, so the pages carry the
        // numbers of that run. The text assumes 2 ≤ from ≤ max. With max 10 and from 6 it reads
        // "Grades 1 to 5: refined material. From 6 to 10: also 1 pure material", and the two
        // rituals are titled I–V and VI–X. With from at 1 the first range would read "1 to 0".
        int max = PriveraConfig.FORT_MAX.v();
        int from = PriveraConfig.FORT_GREATER_FROM.v();
        String key = "fortalecimento.privera.bonus." + s.id();
        // Only the first two bonuses are shown, so every specialty's list needs at least two
        // entries, or get(1) throws IndexOutOfBoundsException. The translation under key is filled
        // with exactly two values. A pattern with more specifiers than that throws
        // MissingFormatArgumentException.
        List<Fortification.Bonus> bonus = Fortification.bonuses(s);
        // The same sentence is filled twice per language: once with the value of a single grade
        // and once with the value at max grades. The second argument to dec is true for the
        // Portuguese text and false for the English.
        String onePt = String.format(BookPages.pt(key),
                dec(bonus.get(0).display(1), true), dec(bonus.get(1).display(1), true));
        String oneEn = String.format(BookPages.en(key),
                dec(bonus.get(0).display(1), false), dec(bonus.get(1).display(1), false));
        String allPt = String.format(BookPages.pt(key),
                dec(bonus.get(0).display(max), true), dec(bonus.get(1).display(max), true));
        String allEn = String.format(BookPages.en(key),
                dec(bonus.get(0).display(max), false), dec(bonus.get(1).display(max), false));
        // The refined material serves as the fortification entry's icon.
        String refined = BuiltInRegistries.ITEM.getKey(s.refined()).toString();
        // Every number appears once per language. A change to how a value is shown has to be made
        // in both sentences.
        Book.Entry e = b.entry(c, "fortalecimento_" + s.id(), "Fortalecimento", "Fortification", refined)
                .text("O $(l)Fortalecimento$() assenta no corpo a magia de " + spec.namePt()
                                + ". Cada grau dá " + onePt + "; nos " + max
                                + " graus, " + allPt + "."
                                + "$(br2)Graus 1 a " + (from - 1) + ": material refinado. Do "
                                + from + " ao " + max + ": também 1 material puro. Cada grau pede +"
                                + PriveraConfig.FORT_MASTERY_STEP.v() + " de Maestria (o grau " + max + " pede "
                                + Fortification.requiredMastery(max) + "): só sobe quem usa a magia."
                                + " Depois de um Renascimento, os graus dão os bônus da nova especialidade.",
                        "$(l)Fortification$() settles " + spec.nameEn()
                                + " magic into your body. Each grade grants " + oneEn
                                + "; at " + max + " grades, " + allEn + "."
                                + "$(br2)Grades 1 to " + (from - 1)
                                + ": refined material. From " + from + " to " + max
                                + ": also 1 pure material. Each grade needs +" + PriveraConfig.FORT_MASTERY_STEP.v()
                                + " Mastery (grade " + max + " needs " + Fortification.requiredMastery(max) + "): only"
                                + " those who use their magic grow. After a Rebirth, your grades grant the"
                                + " new specialty's bonuses.");
        // The two ritual pages split the grades at from: the first ends at from − 1 and the second
        // starts at from. The ranges meet without overlap, matching the material rule stated in
        // the text.
        BookPages.ritual(e, "fortalecimento_" + s.id(),
                "Fortalecimento I–" + BookPages.roman(from - 1), "Fortification I–" + BookPages.roman(from - 1), "", "");
        BookPages.ritual(e, "fortalecimento_maior_" + s.id(),
                "Fortalecimento " + BookPages.roman(from) + "–" + BookPages.roman(max),
                "Fortification " + BookPages.roman(from) + "–" + BookPages.roman(max), "", "");
    }

}
