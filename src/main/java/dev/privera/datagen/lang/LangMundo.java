/*
 * Registers the Portuguese and English display texts for the witch sites, their resident witch,
 * site quests, daily lessons, hints and trials. register() runs five private groups, and every
 * text goes through a Lang helper that takes a key or registry name, then the Portuguese text,
 * then the English text. Site names come from a local table indexed by Site constant ordinal, and
 * lesson and hint keys are numbered by their position in the argument list. The class holds no
 * state; its only result is the sequence of Lang calls it makes, and the %s placeholders are left
 * for whoever formats the texts.
 */
package dev.privera.datagen.lang;

import dev.privera.site.Site;

/*
 * Lang do Mundo: blocos dos sites, a bruxa residente, os sites de vida
 * (missões, lições, dicas) e as provações, cada assunto num bloco único.
 */
public final class LangMundo {
    /**
     * The private constructor means the class is never instantiated; everything is reached through
     * the static register().
     */
    private LangMundo() {}

    /**
     * Runs the groups one after another with no shared state between them. Each group writes under
     * its own key prefix (quest, lesson, hint, trial), so reordering these calls only changes the
     * order in which Lang receives entries.
     */
    public static void register() {
        names();
        quests();
        lessons();
        hints();
        trials();
    }

    private static void names() {
        // Lang.block takes the block's registry name rather than a full key, followed by the
        // Portuguese and English names, as every Lang call here does.
        Lang.block("pedra_runica", "Pedra Rúnica", "Runic Stone");
        Lang.block("arca_selada", "Arca Selada", "Sealed Chest");
        Lang.block("pedra_da_vigilia", "Pedra da Vigília", "Vigil Stone");
        Lang.block("selo_da_cripta", "Selo da Cripta", "Crypt Seal");
        Lang.block("marco_do_coven", "Marco do Coven", "Coven Marker");

        // The spawn egg is registered as an item, separately from the entity it belongs to.
        Lang.item("bruxa_residente_spawn_egg", "Ovo Gerador de Bruxa Residente", "Resident Witch Spawn Egg");

        // The entity name goes through Lang.entity, but the five variant titles below spell out
        // their full keys with Lang.add.
        Lang.entity("bruxa_residente", "Bruxa Residente", "Resident Witch");
        // The variant suffixes green, protection, divination, spirit and potions are the same
        // specialty words that prefix the quest rows and the lesson() and hint() calls. A new
        // specialty needs a title here and entries in each of those groups.
        Lang.add("entity.privera.bruxa_residente.green", "Herbalista", "Herbalist");
        Lang.add("entity.privera.bruxa_residente.protection", "Guardiã", "Warden");
        Lang.add("entity.privera.bruxa_residente.divination", "Vidente", "Seer");
        Lang.add("entity.privera.bruxa_residente.spirit", "Guardiã de Almas", "Soul Keeper");
        Lang.add("entity.privera.bruxa_residente.potions", "Alquimista", "Alchemist");

        // Rows are matched to Site constants by ordinal, not by id, so row order must follow the
        // declaration order of Site. Each row holds the Portuguese name first and the English name
        // second.
        String[][] sites = {
                {"Jardim da Herbalista", "Herbalist's Garden"},
                {"Santuário de Guarda", "Ward Sanctuary"},
                {"Observatório da Vidente", "Seer's Observatory"},
                {"Cemitério das Almas", "Soul Cemetery"},
                {"Cabana da Alquimista", "Alchemist's Hut"},
                {"Círculo do Coven", "Coven Circle"},
        };
        // With six rows, a Site enum with a seventh constant would throw
        // ArrayIndexOutOfBoundsException here, and with fewer constants the trailing rows are
        // never used. For example, the constant with ordinal 0 gets "Jardim da Herbalista" and
        // "Herbalist's Garden" under "site.privera." plus its id().
        for (Site s : Site.values()) {
            Lang.add("site.privera." + s.id(), sites[s.ordinal()][0], sites[s.ordinal()][1]);
        }
        // This message has no placeholder, unlike the greeting below, which takes exactly one %s
        // in both languages.
        Lang.add("site.privera.arca.sealed",
                "A Arca está selada: vença a provação deste lugar.",
                "The Chest is sealed: win this place's trial.");
        Lang.add("site.privera.talk.greet", "%s olha para você.", "%s looks at you.");
    }

    /**
     * There are fifteen quest rows, three for each of the five specialties, and each quest text
     * carries exactly one %s.
     */
    private static void quests() {
        // missões por especialidade; troca com Shift
        String[][] q = {
                {"green.mudas", "%s mudas de árvore (de qualquer árvore)", "%s tree saplings (any tree)"},
                {"green.ervas", "%s ervas da bruxa (beladona, mandrágora ou erva lunar)",
                        "%s witch herbs (belladonna, mandrake or moonwort)"},
                {"green.farinha", "%s de farinha de osso", "%s bone meal"},
                {"protection.ferro", "%s barras de ferro", "%s iron ingots"},
                {"protection.quartzo", "%s de quartzo do Nether", "%s Nether quartz"},
                {"protection.sal", "%s de Sal Consagrado", "%s Consecrated Salt"},
                {"divination.ametista", "%s fragmentos de ametista", "%s amethyst shards"},
                {"divination.erva_lunar", "%s de erva lunar", "%s moonwort"},
                {"divination.perolas", "%s pérolas do Ender", "%s ender pearls"},
                {"spirit.fragmentos", "%s Fragmentos de Alma", "%s Soul Fragments"},
                {"spirit.ossos", "%s ossos", "%s bones"},
                {"spirit.areia_das_almas", "%s de areia ou terra das almas", "%s soul sand or soul soil"},
                {"potions.frascos_de_cura", "%s Frascos de Cura do Caldeirão", "%s Healing Flasks from the Cauldron"},
                {"potions.verruga", "%s verrugas do Nether", "%s nether wart"},
                {"potions.olhos_de_aranha", "%s olhos de aranha", "%s spider eyes"},
        };
        // Each row holds the key suffix, then the Portuguese text, then the English text. For
        // example, "green.mudas" becomes "site.privera.quest.green.mudas".
        for (String[] e : q) {
            Lang.add("site.privera.quest." + e[0], e[1], e[2]);
        }
        // Placeholder counts differ per message: given and swapped take one, swap_offer two, and
        // status, ready and done three each. Both translations of a message must keep the same
        // count and order of %s, because the same arguments fill either language.
        Lang.add("site.privera.quest.given", "Missão: traga %s.", "Quest: bring %s.");
        Lang.add("site.privera.quest.status",
                "Ainda espero %s (você tem %s de %s).",
                "I'm still waiting for %s (you have %s of %s).");
        Lang.add("site.privera.quest.ready",
                "Você já tem %s (%s de %s): clique em mim sem Shift para entregar.",
                "You already have %s (%s of %s): click me without Shift to deliver.");
        // The three values in done fill, in order, the name before "recebeu"/"took", the Mastery
        // XP amount and the Essence amount.
        Lang.add("site.privera.quest.done",
                "%s recebeu a entrega: +%s de XP de Maestria, +%s de Essência e o pagamento.",
                "%s took the delivery: +%s Mastery XP, +%s Essence and the payment.");
        // The two placeholders fill the carried quest and the place it belongs to, in the same
        // order in both languages.
        Lang.add("site.privera.quest.swap_offer",
                "Você já leva uma missão (%s) para quem mora no %s. Fale comigo de novo com Shift para trocar pela minha.",
                "You already carry a quest (%s) for whoever lives at the %s. Talk to me again with Shift to swap it for mine.");
        Lang.add("site.privera.quest.swapped", "Trocado. Nova missão: traga %s.", "Swapped. New quest: bring %s.");
    }

    /**
     * Two shared messages come first, then five lesson() calls. Each call passes ten strings,
     * which become five keys numbered 0 to 4.
     */
    private static void lessons() {
        // lições diárias.
        Lang.add("site.privera.lesson.cooldown", "Já tivemos a lição de hoje. Volte amanhã.",
                "We already had today's lesson. Come back tomorrow.");
        // The only placeholder here is the XP amount; the cooldown message above has none.
        Lang.add("site.privera.lesson.reward", "+%s de XP de Maestria pela lição.",
                "+%s Mastery XP for the lesson.");

        // Strings alternate Portuguese then English, so the first two strings become
        // "site.privera.lesson.green.0", the next two ".1", and so on up to ".4".
        lesson("green",
                "Em chão natural (terra, grama, areia, pedra) a sua magia rende 30% a mais: lute com os pés na terra.",
                "On natural ground (dirt, grass, sand, stone) your magic is 30% stronger: fight with your feet on the earth.",
                "O Dedo Verde de mão vazia faz farinha numa planta; com Shift, num quadrado de 7 × 7. Colha e replante do mesmo jeito.",
                "Green Thumb with an empty hand bone-meals one plant; with Shift, a 7 × 7 square. Harvest and replant the same way.",
                "Uma Estufa Ritual faz as plantações num raio de 5 crescerem três vezes mais rápido.",
                "A Ritual Greenhouse makes crops within 5 blocks grow three times faster.",
                "O Chicote de Vinhas puxa o alvo até você; com Shift, vira gancho e puxa você até ele.",
                "Vine Whip pulls the target to you; with Shift, it becomes a hook and pulls you to it.",
                "Os Lobos de Raiz e o Espinheiro valem mais em chão natural: invoque-os na grama, não em pedra lavrada.",
                "Root Wolves and the Thornbush are stronger on natural ground: summon them on grass, not on cut stone.");
        // The protection lessons follow the same five-pair layout. Inserting a pair in the middle
        // shifts the number of every pair after it.
        lesson("protection",
                "Erga a Palma no instante do golpe: o aparo anula o dano, atordoa quem bateu e devolve projéteis em dobro.",
                "Raise the Palm right as the blow lands: the parry cancels the damage, stuns the attacker and returns projectiles doubled.",
                "Todo dano bloqueado vira Retaliação: solte tudo de uma vez na próxima Rajada ou na Lança de Égide.",
                "All blocked damage becomes Retaliation: release it at once with your next Blast or the Aegis Lance.",
                "O Selo de Guarda marca o chão: inimigos dentro ficam lentos e as aliadas ganham Resistência.",
                "The Ward Seal marks the ground: enemies inside are slowed and allies gain Resistance.",
                "Consagrada pelo Círculo de Guarda, a Pedra de Guarda impede monstros de nascer num quadrado de 32 × 32.",
                "Consecrated by the Ward Circle, the Guard Stone keeps monsters from spawning in a 32 × 32 square.",
                "A Canção da Mãe salva você ou uma irmã da morte uma vez por dia de jogo: lute perto delas.",
                "The Mother's Song saves you or a sister from death once per game day: fight close to them.");
        // The divination texts mention figures such as 25% and 8 s. These are literal text only;
        // nothing in this class ties them to any game value.
        lesson("divination",
                "A Rajada Vidente acerta pontos fracos: 25% de crítico, e o alvo fica Marcado para as irmãs.",
                "The Seer's Blast hits weak spots: 25% crit, and the target stays Marked for your sisters.",
                "Pressentir repete o último alvo num toque; segure a tecla para escolher minério, bioma ou criatura.",
                "Sense repeats the last target with a tap; hold the key to pick an ore, biome or creature.",
                "Na Adepta, o Pressentir aponta vilas, fortalezas e até Wundagore, com a distância.",
                "From Adept, Sense points to villages, fortresses and even Wundagore, with the distance.",
                "A Premonição esquiva um golpe a cada 8 s, e golpes pequenos não gastam a esquiva.",
                "Premonition dodges one blow every 8 s, and small hits don't spend the dodge.",
                "O Baralho de Tarô dá uma leitura por dia: tire as cartas antes de sair de casa.",
                "The Tarot Deck gives one reading a day: draw your cards before you leave home.");
        // These are spirit lessons 0 to 4, in the order written.
        lesson("spirit",
                "Drenar segue a sua mira enquanto você segura a tecla; mobs abaixo de 25% são executados e deixam um dom.",
                "Drain follows your aim while you hold the key; mobs under 25% are executed and leave a gift.",
                "Cada drenagem soma Marca da Morte: em 100, a Morte vem atrás de você. Fique de olho nas pétalas verdes.",
                "Every drain adds to the Death Mark: at 100, Death comes for you. Watch for green petals.",
                "A Forma Espectral te deixa intangível e drena quem você atravessa; cada mob executado encurta a recarga dela.",
                "Spectral Form makes you intangible and drains whoever you pass through; each executed mob shortens its cooldown.",
                "A Ceifa executa em cone os mobs fracos: use-a quando o bando já estiver ferido.",
                "Reap executes weak mobs in a cone: use it once the pack is already hurt.",
                "A sua Essência volta pela metade: drene para se sustentar, mas sem pressa de morrer.",
                "Your Essence comes back at half speed: drain to sustain yourself, but don't rush to die.");
        // The potions lessons close the group. Like the others, they must stay an even count, or
        // the last unpaired string is lost.
        lesson("potions",
                "O Caldeirão quer água, fogo embaixo e a ordem certa: cada acerto muda a cor da água.",
                "The Cauldron wants water, fire below and the right order: each correct step changes the water's color.",
                "Mexa com a mão vazia para selar: isso gasta Essência e rende três frascos (seis na Adepta).",
                "Stir with an empty hand to seal: it costs Essence and yields three flasks (six at Adept).",
                "Frascos de vidro no chão viram Frascos Vazios quando uma Rajada os acerta.",
                "Glass bottles on the ground turn into Empty Flasks when a Blast hits them.",
                "Com a Névoa, qualquer frasco pode ser arremessado como nuvem de área.",
                "With Mist, any flask can be thrown as an area cloud.",
                "A Transmutação no caldeirão faz ouro do ferro e diamante do ouro, uma vez por dia de jogo.",
                "Transmutation in the cauldron turns iron into gold and gold into diamond, once per game day.");
    }

    /**
     * Hints mirror the lesson layout: five specialties with five Portuguese and English pairs
     * each, registered through hint() as keys 0 to 4.
     */
    private static void hints() {
        // dicas por especialidade.
        hint("green",
                "Uma bruxa Verde aplaina morros, planta florestas e cultiva em escala: é a melhor amiga de quem constrói.",
                "A Green witch flattens hills, plants forests and farms at scale: a builder's best friend.",
                "Mudas viram Semente Anciã (com musgo e farinha de osso): é o material refinado da Verde.",
                "Saplings become Ancient Seed (with moss and bone meal): Green's refined material.",
                "No coven, a Verde cura quem está sobre a grama.",
                "In a coven, the Green heals whoever stands on grass.",
                "A Verde perde força em estruturas e no End: lá, ela depende das irmãs.",
                "The Green loses strength in structures and in the End: there, she relies on her sisters.",
                "Beladona, mandrágora e erva lunar crescem soltas no mundo, e a Herbalista também as vende.",
                "Belladonna, mandrake and moonwort grow wild, and the Herbalist sells them too.");
        // These are protection hints 0 to 4, in argument order.
        hint("protection",
                "Uma bruxa da Proteção segura o dano do grupo: escudo, domo e o elo que divide o golpe de uma aliada.",
                "A Protection witch holds the group's damage: shield, dome and the link that splits an ally's blow.",
                "Quartzo vira Sal Consagrado (com ferro): é o material refinado da Proteção.",
                "Quartz becomes Consecrated Salt (with iron): Protection's refined material.",
                "No coven, a Proteção tira 15% do dano que as irmãs recebem.",
                "In a coven, Protection takes 15% off the damage her sisters receive.",
                "Só a Proteção faz guarda permanente contra monstros e quebra maldições.",
                "Only Protection makes a permanent ward against monsters and breaks curses.",
                "A Proteção anda devagar: fora a Investida, ela depende das outras para ir longe.",
                "Protection is slow: apart from the Charge, she relies on others to go far.");
        // These are divination hints 0 to 4, in argument order.
        hint("divination",
                "Uma Vidente acha qualquer coisa: minérios, biomas, estruturas e baús escondidos.",
                "A Seer finds anything: ores, biomes, structures and hidden chests.",
                "Ametista vira Olho de Ametista (com olho de ender): é o material refinado da Divinação.",
                "Amethyst becomes Amethyst Eye (with an eye of ender): Divination's refined material.",
                "No coven, a Divinação mostra os mobs através das paredes e avisa dos golpes de chefe.",
                "In a coven, Divination shows mobs through walls and warns of boss attacks.",
                "A Divinação não tem cura nem escudo: proteja a sua Vidente.",
                "Divination has no healing and no shield: protect your Seer.",
                "A Bola de Cristal procura itens nos baús perto e mostra de longe um ponto marcado.",
                "The Crystal Ball searches nearby chests for items and shows a marked spot from afar.");
        // These are spirit hints 0 to 4, in argument order.
        hint("spirit",
                "Uma bruxa Espírito rouba poder: efeitos, dons e a própria magia das outras.",
                "A Spirit witch steals power: effects, gifts and other witches' very magic.",
                "Areia das almas vira Fragmento de Alma, e drenar também deixa fragmentos.",
                "Soul sand becomes Soul Fragments, and draining leaves fragments too.",
                "No coven, a Espírito passa as almas do Véu e os efeitos roubados às irmãs.",
                "In a coven, the Spirit passes Veil souls and stolen effects to her sisters.",
                "A Espírito atrai a Morte: quando aparecerem pétalas verdes, fique perto dela.",
                "The Spirit draws Death: when green petals show up, stay close to her.",
                "O Grilhão da Alma impede quem foge de se teleportar e de se curar direito.",
                "The Soul Shackle stops a fleeing foe from teleporting and from healing properly.");
        // These are potions hints 0 to 4; this call registers the last of the 25 hint keys.
        hint("potions",
                "Uma Alquimista prepara poções que ninguém mais faz e frascos que qualquer uma pode beber.",
                "An Alchemist brews potions no one else can and flasks anyone can drink.",
                "Verruga do Nether vira Essência Alquímica (com pó de blaze): é o material refinado das Poções.",
                "Nether wart becomes Alchemical Essence (with blaze powder): Potions' refined material.",
                "No coven, as poções que a Alquimista bebe valem também para as irmãs perto.",
                "In a coven, the potions the Alchemist drinks also work on nearby sisters.",
                "Sem estoque de frascos a Poções rende pouco: ajude-a a juntar ingredientes.",
                "Without a stock of flasks, Potions does little: help her gather ingredients.",
                "Qualquer bruxa usa o caldeirão, mas só faz as receitas básicas e com metade da duração.",
                "Any witch can use the cauldron, but only the basic recipes and at half duration.");
    }

    /** Lições diárias: pares PT/EN, numerados na ordem dada. */
    private static void lesson(String spec, String... texts) {
        // Integer division sets the pair count: ten strings give i from 0 to 4, the Portuguese
        // text at index i * 2 and the English at i * 2 + 1. An odd count silently drops the last
        // string, and an empty varargs array registers nothing.
        for (int i = 0; i < texts.length / 2; i++) {
            // Keys are numbered by position, for example "site.privera.lesson.green.0" for the
            // first pair. Reordering or removing a pair changes which text each number carries.
            Lang.add("site.privera." + "lesson." + spec + "." + i, texts[i * 2], texts[i * 2 + 1]);
        }
    }

    /** Dicas: pares PT/EN, numerados na ordem dada. */
    private static void hint(String spec, String... texts) {
        // Same pairing rule as lesson(): an odd last string is dropped, and keys are numbered from
        // 0 in the order given, for example "site.privera.hint.protection.0".
        for (int i = 0; i < texts.length / 2; i++) {
            // The key is built the same way as in lesson() except for the "hint." segment, so
            // lesson and hint numbering never collide for the same specialty.
            Lang.add("site.privera." + "hint." + spec + "." + i, texts[i * 2], texts[i * 2 + 1]);
        }
    }

    /**
     * Each of the three trials (vigilia, cripta, coven) has a start, won and bar message, and only
     * vigilia also has a hit message. The failure and status messages below are shared and carry
     * no trial name in their keys.
     */
    private static void trials() {
        // The start messages take no arguments.
        Lang.add("site.privera.trial.vigilia.start",
                "A Vigília começou: defenda a pedra até o fim. Cada morto que tocar nela racha a guarda.",
                "The Vigil has begun: defend the stone to the end. Every dead thing that touches it cracks the ward.");
        // Each won message has a single %s, placed after the words for "Sealed Chests opened".
        Lang.add("site.privera.trial.vigilia.won", "A guarda resistiu. Arcas Seladas abertas: %s.",
                "The ward held. Sealed Chests opened: %s.");
        // Both placeholders sit around a slash in both languages, and the hit message below keeps
        // the same pair in the same order.
        Lang.add("site.privera.trial.vigilia.bar", "Vigília · guarda %s/%s", "Vigil · ward %s/%s");
        Lang.add("site.privera.trial.vigilia.hit", "A guarda racha! (%s/%s)", "The ward cracks! (%s/%s)");

        Lang.add("site.privera.trial.cripta.start",
                "O selo se rompe e o véu se afina: as almas de Salem acordam.",
                "The seal breaks and the veil grows thin: the souls of Salem awaken.");
        Lang.add("site.privera.trial.cripta.won", "As almas voltaram ao descanso. Arcas Seladas abertas: %s.",
                "The souls returned to rest. Sealed Chests opened: %s.");
        // The crypt and circle bars use "de"/"of" between their two placeholders instead of a
        // slash, so their arguments go in the same order as the vigil bar's.
        Lang.add("site.privera.trial.cripta.bar", "Cripta · onda %s de %s", "Crypt · wave %s of %s");

        Lang.add("site.privera.trial.coven.start",
                "As velas acendem o círculo: um coven rival responde ao chamado.",
                "The candles light the circle: a rival coven answers the call.");
        Lang.add("site.privera.trial.coven.won", "O coven rival foi vencido. Arcas Seladas abertas: %s.",
                "The rival coven is defeated. Sealed Chests opened: %s.");
        Lang.add("site.privera.trial.coven.bar", "Círculo · onda %s de %s", "Circle · wave %s of %s");

        // None of the three failure messages takes arguments. Only broken names the Vigil; left
        // and time are worded for any trial.
        Lang.add("site.privera.trial.failed.left", "Todas foram embora: a provação se desfaz.",
                "Everyone left: the trial fades.");
        Lang.add("site.privera.trial.failed.broken", "A guarda rachou: a Vigília falhou.",
                "The ward broke: the Vigil failed.");
        Lang.add("site.privera.trial.failed.time", "O tempo acabou: a provação se desfaz.",
                "Time ran out: the trial fades.");

        // The status messages are shared by all three trials. active, won and not_night take no
        // arguments.
        Lang.add("site.privera.trial.status.active", "A provação já está em curso.", "The trial is already underway.");
        Lang.add("site.privera.trial.status.won", "Esta provação já foi vencida.", "This trial has already been won.");
        // The single %s is followed by a literal "s" in both languages, so the value put there is
        // shown as a number of seconds.
        Lang.add("site.privera.trial.status.cooldown",
                "A magia do lugar ainda se recompõe: tente de novo em %s s.",
                "The place's magic is still recovering: try again in %s s.");
        Lang.add("site.privera.trial.status.not_night", "De dia o véu é grosso demais: volte à noite.",
                "By day the veil is too thick: come back at night.");
        // The candle message takes two values, in the order given by "%s de %s" and "%s of %s".
        Lang.add("site.privera.trial.status.candles", "Acenda as velas do círculo (%s de %s acesas).",
                "Light the circle's candles (%s of %s lit).");
    }
}
