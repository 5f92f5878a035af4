package dev.privera.datagen.book;
import dev.privera.config.PriveraConfig;
import dev.privera.config.ChthonConfig;
import dev.privera.specialty.Specialty;

/**
 * The witch's diary book. Categories and entries are added in the order listed in {@link #build()}.
 */
final class DiaryBook {
    private DiaryBook() {}

    /**
     * The book's page order is the call order below, so moving a call moves that category in the
     * diary. The intro text says the rest follows the order things appear in play, so a new
     * category belongs where it shows up in the game.
     */
    static Book build() {
        // The intro links to primeiros_passos/passo_1 and speaks of eight steps in order. Both
        // must stay true of the First Steps category, or the opening link and count go stale.
        Book b = new Book("diario_da_bruxa", "privera:diario_da_bruxa", "purple",
                new Book.Text("Diário da Bruxa", "Witch's Diary"),
                new Book.Text("Comece por $(l:primeiros_passos/passo_1)Primeiros Passos$(/l): oito passos curtos, em ordem, que levam você do Despertar ao Caminho das Bruxas. O resto do diário é consulta, organizado na ordem em que as coisas aparecem no jogo: volte quando precisar.$(br2)O poder vem de você: varinhas, relíquias e grimórios só canalizam a sua Essência.",
                        "Start with $(l:primeiros_passos/passo_1)First Steps$(/l): eight short steps, in order, from the Awakening to the Witches' Road. The rest of the diary is reference, arranged in the order things show up in the game: come back when you need it.$(br2)Power comes from you: wands, relics and grimoires only channel your Essence."));

        firstSteps(b);
        fundamentals(b);
        baseKit(b);

        Book.Category specialties = specialtiesRoot(b);
        // Adds one specialty entry per Specialty constant, in declaration order, all under the
        // category returned just above. Adding a constant adds an entry with no change here.
        for (Specialty s : Specialty.values()) specialty(b, specialties, s);

        altar(b);
        cauldron(b);
        robes(b);
        oficios(b);
        gadgets(b);
        DiaryBackpack.build(b);
        DiaryEnchanting.build(b);
        DiaryRelics.build(b);
        DiaryCasa.build(b);
        DiarySpellbook.build(b);
        DiaryMundo.build(b);
        DiaryTaro.build(b);
        grimoires(b);
        coven(b);
        road(b);
        wundagore(b);
        bestiary(b);
        return b;
    }

    /** Mount Wundagore: the mount, Chthon's prison, the Avatar, the forbidden rites and Chthon himself. */
    private static void wundagore(Book b) {
        Book.Category c = b.category("wundagore", "Monte Wundagore", "Mount Wundagore",
                "O trono de Chthon nos picos mais altos.", "Chthon's throne on the highest peaks.",
                "privera:mapa_de_wundagore");
        b.entry(c, "monte", "O Monte", "The Mount", "privera:mapa_de_wundagore").priority()
                .text("As ruínas da Cidadela nos picos mais altos do Overworld (picos serrilhados, congelados e pedregosos), raras: muralha partida, torres caídas e os Cavaleiros de Wundagore de pedra guardando a trilha. No santuário do Darkhold, uma escadaria desce para dentro da montanha, até a prisão de Chthon.",
                        "The ruins of the Citadel on the Overworld's highest peaks (jagged, frozen and stony peaks), rare: a broken wall, fallen towers and the stone Knights of Wundagore guarding the path. In the Darkhold shrine, a staircase goes down into the mountain, to Chthon's prison.")
                .spotlight("privera:mapa_de_wundagore", "O Coro dos Condenados (Caminho III) deixa o Mapa de Wundagore. Use-o para marcar o monte mais próximo: ele vira um mapa com o X.",
                        "The Choir of the Damned (Road III) drops the Map of Wundagore. Use it to mark the nearest mount: it becomes a map with the X.")
                .text("A aba de estruturas do Pressentir (Divinação, na Adepta) também aponta o Monte Wundagore.",
                        "The structures tab of Divination's Sense (from Adept) also points to Mount Wundagore.");
        b.entry(c, "prisao", "A Prisão de Chthon", "Chthon's Prison", "privera:darkhold")
                .text("O primeiro nível: a antecâmara, o $(l)Corredor das Inscrições$() (os feitiços do Darkhold nas placas), a $(l)Biblioteca$() a oeste (púlpitos com as páginas do Darkhold, Cultistas), a $(l)Mesa de Símbolos$() a leste (as celas dos cativos, Condenados e Cultistas) e o $(l)Ossário$() ao norte, onde a segunda escada desce.",
                        "The first level: the antechamber, the $(l)Corridor of Inscriptions$() (the Darkhold's spells on the signs), the $(l)Library$() to the west (lecterns with the Darkhold's pages, Cultists), the $(l)Table of Symbols$() to the east (the captives' cells, Damned and Cultists) and the $(l)Ossuary$() to the north, where the second staircase goes down.")
                .text("$(l)Runa de Chthon$(): o glifo vermelho no chão. Quem pisa nele arma uma runa sob os próprios pés; saia antes que ela exploda. Apagada, ela se rearma depois de "
                        + ChthonConfig.TRAP_REARM_TICKS.v() / 20 + " s. Pode ser quebrada com picareta.",
                        "$(l)Rune of Chthon$(): the red glyph on the floor. Stepping on it arms a rune beneath your feet; get out before it explodes. Once spent, it rearms after "
                        + ChthonConfig.TRAP_REARM_TICKS.v() / 20 + " s. It can be broken with a pickaxe.")
                .text("Lá embaixo, a $(l)Câmara de Chthon$(): uma arena redonda com lava sob o vidro, oito pilares, criaturas de pedra ajoelhadas e, no estrado ao sul, o Trono sob a estátua da Feiticeira Escarlate. Cinco baús de Wundagore esperam pelo caminho.",
                        "Far below, the $(l)Chamber of Chthon$(): a round arena with lava under glass, eight pillars, kneeling stone creatures and, on the southern dais, the Throne beneath the statue of the Scarlet Witch. Five Wundagore chests wait along the way.");
        b.entry(c, "avatar", "Avatar de Chthon", "Avatar of Chthon", "privera:darkhold")
                .entity("privera:avatar_de_chthon", "Desperta quando alguém chega perto do trono. "
                        + PriveraConfig.BOSS_AVATAR_HP.v() + " de vida; aura de +1 Corrupção a cada "
                        + PriveraConfig.BOSS_AVATAR_AURA_INTERVAL.v() / 20 + " s; runas explosivas sob as bruxas.",
                        "Awakens when someone approaches the throne. " + PriveraConfig.BOSS_AVATAR_HP.v()
                        + " health; an aura of +1 Corruption every " + PriveraConfig.BOSS_AVATAR_AURA_INTERVAL.v() / 20
                        + " s; explosive runes beneath witches.")
                .text("Na metade da vida, invoca Condenados. Vencê-lo entrega o $(l)Darkhold$() e Fragmentos de Vishanti. Quem chega a 100 de Corrupção também recebe a visita dele, em qualquer lugar.",
                        "At half health, it summons the Damned. Defeating it yields the $(l)Darkhold$() and Vishanti Fragments. Anyone who reaches 100 Corruption also gets a visit from it, anywhere.")
                .spotlight("privera:fragmento_de_vishanti", "Fragmento de Vishanti: 4 em volta de um livro forjam o Livro dos Vishanti.",
                        "Vishanti Fragment: 4 around a book forge the Book of the Vishanti.")
                .crafting("privera:livro_dos_vishanti", "privera:livro_dos_vishanti");
        // Kept in a variable so the ritual page can be appended to this same entry after its text.
        Book.Entry rites = b.entry(c, "ritos_proibidos", "Ritos Proibidos", "Forbidden Rites", "privera:darkhold")
                .text("O Darkhold libera três ritos, todos com Corrupção:" +
                                "$(li)No canto da Balada, substitui uma efígie (+15) e traz os Condenados para a run" +
                                "$(li)No Altar, ergue Condenados que lutam por você por 5 minutos (+10)" +
                                "$(li)No Trono de Chthon, depois do Avatar, invoca Chthon (+20)",
                        "The Darkhold unlocks three rites, all with Corruption:" +
                                "$(li)In the Ballad's song, it replaces an effigy (+15) and brings the Damned into the run" +
                                "$(li)At the Altar, raises Damned who fight for you for 5 minutes (+10)" +
                                "$(li)At the Throne of Chthon, after the Avatar, summons Chthon (+20)");
        BookPages.ritual(rites, "condenados", "Condenados", "The Damned", "", "");
        // Chthon's 1,500 health, the 1 s tentacle warning, the 2-block radius and the +50 Essence
        // are literal text, unlike the Avatar's config-driven numbers. They only change when
        // edited here.
        b.entry(c, "chthon", "Chthon", "Chthon", "privera:coracao_de_chthon")
                .entity("privera:chthon", "O deus ancião: 1.500 de vida, não sai do lugar. Ergue tentáculos sob as bruxas, desenha runas e possui quem está perto.",
                        "The elder god: 1,500 health, never moves. Raises tentacles beneath witches, draws runes and possesses whoever is near.")
                .entity("privera:tentaculo_de_chthon", "Tentáculo: brota com aviso de 1 s e golpeia tudo num raio de 2. Saia de cima ou corte-o antes.",
                        "Tentacle: rises with a 1 s warning and strikes everything within 2 blocks. Step away or cut it first.")
                .text("Cada rito do Darkhold feito perto dele o cura. Vencê-lo deixa o $(l)Coração de Chthon$() (+50 de Essência máxima, uma vez por bruxa) e um troféu.",
                        "Every Darkhold rite performed near him heals him. Defeating him leaves the $(l)Heart of Chthon$() (+50 max Essence, once per witch) and a trophy.")
                .spotlight("privera:coracao_de_chthon", "Coração de Chthon: +50 de Essência máxima.",
                        "Heart of Chthon: +50 max Essence.")
                .spotlight("privera:trofeu_de_chthon", "Troféu de Chthon: prova de que o deus ancião caiu.",
                        "Trophy of Chthon: proof that the elder god fell.");
    }

}
