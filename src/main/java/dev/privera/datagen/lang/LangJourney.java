/*
 * Supplies Portuguese and English texts for the Journey key mapping, the Journey screen and its
 * milestones, passing each key with its two texts to Lang.add. register first writes the fixed
 * screen and act strings, then walks an inline table of 25 milestones, giving each a title key and
 * a .desc key under journey.privera. Screen strings hold %s placeholders, with the same count in
 * the Portuguese and English text of each key. Nothing is branched or computed beyond joining the
 * prefix to each milestone id.
 */
package dev.privera.datagen.lang;

/**
 * Key mapping, the Journey screen and every Journey milestone.
 */
final class LangJourney {

    /**
     * The empty private constructor means no instance is created; register is static.
     */
    private LangJourney() {
    }

    static void register() {
        // The key mapping and the screen title carry identical text but are separate keys, so
        // rewording one leaves the other unchanged.
        Lang.add("key.privera.journey", "Jornada da Bruxa", "Witch's Journey");
        Lang.add("screen.privera.journey", "Jornada da Bruxa", "Witch's Journey");
        // The %s takes whatever step text is supplied, for example "Next step: The Altar" if given
        // the English title of the altar milestone.
        Lang.add("screen.privera.journey_next", "Próximo passo: %s", "Next step: %s");
        Lang.add("screen.privera.journey_complete",
                "A Jornada está completa. Você é a Bruxa Suprema.",
                "The Journey is complete. You are the Sorceress Supreme.");
        // The two placeholders are the done count and then the total, for example "5 of 25
        // milestones". The total is not derived here, although the table below holds 25 rows.
        Lang.add("screen.privera.journey_progress", "%s de %s marcos · clique num marco para abrir o Diário",
                "%s of %s milestones · click a milestone to open the Diary");
        // The %s stands first, ahead of the drag hint, in both languages.
        Lang.add("screen.privera.journey_drag", "%s · arraste para os lados", "%s · drag sideways");
        // The four acts use literal Roman numerals and have keys numbered 1 to 4. Adding an act
        // means adding another numbered key here.
        Lang.add("screen.privera.journey_act_1", "I · O Despertar", "I · The Awakening");
        Lang.add("screen.privera.journey_act_2", "II · O Caminho", "II · The Road");
        Lang.add("screen.privera.journey_act_3", "III · A Suprema", "III · The Supreme");
        Lang.add("screen.privera.journey_act_4", "IV · Wundagore", "IV · Wundagore");
        // The check mark and middle dot used in these strings are non-ASCII characters, so they
        // rely on the source being compiled as UTF-8.
        Lang.add("screen.privera.journey_done", "✔ Feito", "✔ Done");
        Lang.add("screen.privera.journey_available", "Pode ser feito agora.", "Can be done now.");
        // The English "First:" renders the Portuguese "Antes", and its %s names what has to come
        // before.
        Lang.add("screen.privera.journey_locked", "Antes: %s", "First: %s");
        Lang.add("screen.privera.journey_click", "Clique para abrir no Diário", "Click to open in the Diary");
        // The letter J is literal text and changes only if edited here. This key also sits under
        // the journey.privera prefix used by the milestones below, so no milestone may take the
        // id "completed".
        Lang.add("journey.privera.completed", "Jornada: %s ✔ (tecla J)",
                "Journey: %s ✔ (J key)");

        // Each row holds five strings read by position: id, Portuguese title, English title,
        // Portuguese description, English description. A shorter row throws
        // ArrayIndexOutOfBoundsException once reached, after the earlier rows' keys were already
        // added. Ids such as estudo and coven also appear in the grimoire texts, but the
        // journey.privera prefix keeps these keys apart from ritual.privera.estudo. Mastery
        // thresholds like 25, 50, 75 and 100 are plain text.
        for (String[] m : new String[][] {
            {"despertar", "Despertar", "Awaken",
                "Abra o Diário da Bruxa (você o recebe ao entrar no mundo) e escolha a sua " +
                    "especialidade. Depois, siga os Primeiros Passos.",
                "Open the Witch's Diary (you get it when you join the world) and choose " +
                    "your specialty. Then follow the First Steps."},
            {"magia", "Primeira Magia", "First Magic",
                "Use a Rajada (clique direito com a mão vazia mirando o ar ou um hostil) " +
                    "até ganhar o primeiro nível de Maestria.",
                "Use the Blast (right click with an empty hand at the air or a hostile) " +
                    "until you gain your first Mastery level."},
            {"caldeirao", "Borbulha, Borbulha", "Bubble, Bubble",
                "Monte o Caldeirão da Bruxa sobre fogo, encha de água, jogue os ingredientes " +
                    "na ordem e mexa. Engarrafe a poção num Frasco.",
                "Set up the Witch's Cauldron over a fire, fill it with water, add the " +
                    "ingredients in order and stir. Bottle the potion in a Flask."},
            {"altar", "O Altar", "The Altar",
                "Faça o Núcleo do Altar e monte o círculo: velas, sal consagrado e um pedestal. " +
                    "É no Altar que tudo sobe.",
                "Craft the Altar Core and build the circle: candles, consecrated salt and " +
                    "a pedestal. Everything grows at the Altar."},
            {"balada", "A Balada", "The Ballad",
                "Ache ou faça a Balada da Estrada (Cabanas de Bruxa ou bancada). É ela que " +
                    "abre o Caminho das Bruxas.",
                "Find or craft the Ballad of the Road (Witch Huts or a crafting table). " +
                    "It is what opens the Witches' Road."},
            {"praticante", "Praticante", "Practitioner",
                "Suba ao rank II no Altar, com 8 do material bruto da sua especialidade e " +
                    "Maestria 25.",
                "Rise to rank II at the Altar, with 8 of your specialty's raw material " +
                    "and Mastery 25."},
            {"oficio", "Ofícios da Bruxa", "Witch Crafts",
                "Faça um Ofício no Altar: Essência Cristalizada e Essência viram o que o " +
                    "Minecraft só dá minerando.",
                "Perform a Craft at the Altar: Crystallized Essence and Essence become " +
                    "what Minecraft only gives through mining."},
            {"coven", "O Coven", "The Coven",
                "Com outras bruxas (ou efígies), faça o Laço do Coven: Essência " +
                    "compartilhada, auras e ritos de coven. Opcional, mas forte.",
                "With other witches (or effigies), perform the Coven Bond: shared " +
                    "Essence, auras and coven rites. Optional, but strong."},
            {"foco", "Foco", "Focus",
                "Ritual de Foco no Altar com material puro: +Essência máxima. Até 5 vezes.",
                "Focus ritual at the Altar with pure material: +maximum Essence. Up to 5 times."},
            {"traje", "Vestida de Bruxa", "Dressed as a Witch",
                "Faça o Tecido Simples e vista uma peça do traje de bruxa: defesa, vida e " +
                    "Essência.",
                "Make Simple Fabric and wear a piece of the witch's robes: defense, " +
                    "health and Essence."},
            {"efigie", "Efígies", "Effigies",
                "Faça uma efígie na bancada (feno + 4 refinados). Ela representa uma " +
                    "especialidade que falta no círculo.",
                "Craft an effigy at the crafting table (hay + 4 refined). It stands in " +
                    "for a specialty missing from the circle."},
            {"adepta", "Adepta", "Adept",
                "Suba ao rank III com 4 materiais refinados e Maestria 50.",
                "Rise to rank III with 4 refined materials and Mastery 50."},
            {"caminho_1", "Caminho I", "Road I",
                "Cante a Balada com as 5 especialidades no círculo, vença as 5 provações e " +
                    "os Salem Seven, e saia pela Saída a tempo. Morrer lá é o fim da run. " +
                    "Use a Glória: +25 no teto da Maestria.",
                "Sing the Ballad with all 5 specialties in the circle, beat the 5 trials " +
                    "and the Salem Seven, and leave through the Exit in time. Dying there " +
                    "ends the run. Use the Glory: +25 to your Mastery cap."},
            {"fortalecimento", "Fortalecimento", "Fortification",
                "Ritual de Fortalecimento com o material da sua afinidade: atributos da " +
                    "sua especialidade, até 10 graus.",
                "Fortification ritual with your affinity's material: your specialty's " +
                    "attributes, up to 10 grades."},
            {"estudo", "Estudo", "Study",
                "Com um grimório no Altar, estude um feitiço de grimório: ele entra na " +
                    "roda e no R (escolha no Grimório, V).",
                "With a grimoire at the Altar, study a grimoire spell: it joins the wheel " +
                    "and R (pick it in the Grimoire, V)."},
            {"caminho_2", "Caminho II", "Road II",
                "O Caminho de novo, agora com dois antídotos e o Fantasma de Agatha no fim. " +
                    "Pode deixar o Livro de Cagliostro.",
                "The Road again, now with two antidotes and the Ghost of Agatha at the " +
                    "end. It may drop the Book of Cagliostro."},
            {"mestra", "Mestra", "Master",
                "Suba ao rank IV com 4 refinados, 1 material puro e Maestria 75.",
                "Rise to rank IV with 4 refined, 1 pure material and Mastery 75."},
            {"caminho_3", "Caminho III", "Road III",
                "O Coro dos Condenados guarda o fim. Ele deixa o Mapa de Wundagore.",
                "The Choir of the Damned guards the end. It drops the Map of Wundagore."},
            {"suprema", "Suprema", "Supreme",
                "Suba ao rank V com 3 materiais puros e Maestria 100.",
                "Rise to rank V with 3 pure materials and Mastery 100."},
            {"wundagore", "Rumo a Wundagore", "Toward Wundagore",
                "Tenha o Mapa de Wundagore e ache o monte nos picos altos.",
                "Obtain the Map of Wundagore and find the mount among the high peaks."},
            {"caminho_4", "Caminho IV", "Road IV",
                "A Morte espera no fim do quarto Caminho. Barganhe ou vença: a Verde e o " +
                    "Hex de Realidade ferem.",
                "Death waits at the end of the fourth Road. Bargain or win: the Green " +
                    "witch and the Reality Hex hurt her."},
            {"renascimento", "Renascimento", "Rebirth",
                "No Altar, renasça em outra especialidade. A Maestria e o que você " +
                    "aprendeu ficam.",
                "At the Altar, be reborn in another specialty. Your Mastery and what " +
                    "you learned remain."},
            {"darkhold", "O Darkhold", "The Darkhold",
                "Vença o Avatar de Chthon no trono de Wundagore e tome o Darkhold. Cuidado " +
                    "com a Corrupção.",
                "Defeat the Avatar of Chthon on Wundagore's throne and take the " +
                    "Darkhold. Beware of Corruption."},
            {"vishanti", "O Livro dos Vishanti", "The Book of the Vishanti",
                "Forje o Livro dos Vishanti com os Fragmentos: Purificação e bênçãos " +
                    "contra a treva.",
                "Forge the Book of the Vishanti from the Fragments: Purification and " +
                    "blessings against the dark."},
            {"chthon", "Deus Caído", "Fallen God",
                "Invoque Chthon pelo Darkhold no trono e vença-o. O Coração de Chthon dá " +
                    "+50 de Essência máxima.",
                "Summon Chthon through the Darkhold at the throne and defeat him. The " +
                    "Heart of Chthon gives +50 maximum Essence."}}) {
            // For the row "despertar" this adds journey.privera.despertar and
            // journey.privera.despertar.desc.
            Lang.add("journey.privera." + m[0], m[1], m[2]);
            // The 25 rows give 50 keys in table order, and each title is immediately followed by
            // its description.
            Lang.add("journey.privera." + m[0] + ".desc", m[3], m[4]);
        }
    }
}
