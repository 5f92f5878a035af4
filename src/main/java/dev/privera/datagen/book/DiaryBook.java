/*
 * Builds the witch's diary as one bilingual Book. build creates the book with its title and
 * landing text, then calls the category builders one after another, so the sequence of calls is
 * the order in which categories are registered. Each builder opens a category and chains pages
 * onto its entries (text, spotlights, entity views, recipes, rituals), always passing a Portuguese
 * string and an English string side by side. Numbers in the page text are read once, at build
 * time, from the config classes, Rank thresholds, Fortification, BroomEntity and the item
 * registry, and pass through small formatting helpers. Apart from the Book argument, the only
 * shared state is the static SPECS table.
 */
package dev.privera.datagen.book;
import dev.privera.config.PriveraConfig;
import dev.privera.config.ChthonConfig;
import dev.privera.specialty.Specialty;
import dev.privera.config.TrialsConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.specialty.Rank;
import dev.privera.ability.base.BaseKit;
import dev.privera.config.HexConfig;
import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ritual.Fortification;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import dev.privera.armor.Fabric;
import dev.privera.entity.BroomEntity;
import dev.privera.ability.grimoire.GrimoireSpell;

/**
 * The witch's diary book. Categories and entries are added in the order listed in {@link #build()}.
 */
final class DiaryBook {
    /**
     * Private and empty, so the class is used only through the static build method. Nothing here
     * is instance state: every builder works on the Book it is handed.
     */
    private DiaryBook() {}

    /**
     * Runs every category builder against one Book and returns it. The builders depend on each
     * other: many pages link by path strings such as "caminho/balada", "altar/altar" or
     * "fundamentos/ranks". Those paths name category and entry ids that other builders in this
     * class create, so renaming an id in one method means searching the others for the same path.
     */
    static Book build() {
        // The landing text links to primeiros_passos/passo_1, so firstSteps must keep both that
        // category id and that entry id. The item id "privera:diario_da_bruxa" is the same one
        // used as icon, spotlight and recipe for the Awakening entry in fundamentals.
        Book b = new Book("diario_da_bruxa", "privera:diario_da_bruxa", "purple",
                new Book.Text("Diário da Bruxa", "Witch's Diary"),
                new Book.Text("Comece por $(l:primeiros_passos/passo_1)Primeiros Passos$(/l): oito passos curtos, em ordem, que levam você do Despertar ao Caminho das Bruxas. O resto do diário é consulta, organizado na ordem em que as coisas aparecem no jogo: volte quando precisar.$(br2)O poder vem de você: varinhas, relíquias e grimórios só canalizam a sua Essência.",
                        "Start with $(l:primeiros_passos/passo_1)First Steps$(/l): eight short steps, in order, from the Awakening to the Witches' Road. The rest of the diary is reference, arranged in the order things show up in the game: come back when you need it.$(br2)Power comes from you: wands, relics and grimoires only channel your Essence."));

        // First Steps is built first and Rules of Magic second. Each passo_N entry ends with a
        // next/nextEn footer naming passo_N+1, and several steps link into categories created
        // further down this list.
        firstSteps(b);
        fundamentals(b);
        // The base kit category holds the Blast, Hex, Telekinesis and Flight pages that passo_4
        // links to through feiticaria_base/rajada.
        baseKit(b);

        // The category returned here is passed as the parent to every specialty call. That makes
        // the specialty categories children of "especialidades" rather than top-level categories.
        Book.Category specialties = specialtiesRoot(b);
        // Each Specialty constant gets its own category. specialty reads the texts from SPECS, so
        // a constant with no SPECS row makes SPECS.get return null and the build fails on the
        // first Spec accessor.
        for (Specialty s : Specialty.values()) specialty(b, specialties, s);

        // From here the categories follow the order in which things show up in the game, as the
        // landing text tells the reader. Moving a call moves that category in the book.
        altar(b);
        cauldron(b);
        robes(b);
        oficios(b);
        gadgets(b);
        // The Diary* classes add their own categories to the same Book between the local builders.
        // Their position in this list sets where those categories sit relative to the ones built
        // in this class.
        DiaryBackpack.build(b);
        DiaryEnchanting.build(b);
        DiaryRelics.build(b);
        DiaryCasa.build(b);
        DiarySpellbook.build(b);
        DiaryMundo.build(b);
        DiaryTaro.build(b);
        grimoires(b);
        coven(b);
        // road comes before wundagore and bestiary. The Wundagore pages refer to the Road III
        // guardian that drops the map, and the bestiary lists creatures from both places.
        road(b);
        wundagore(b);
        bestiary(b);
        // Returns the same Book object that every builder mutated; nothing is copied along the
        // way.
        return b;
    }

    /** Mount Wundagore: the mount, Chthon's prison, the Avatar, the forbidden rites and Chthon himself. */
    private static void wundagore(Book b) {
        // The category icon is the same map item used as the first entry's icon and spotlight. All
        // three strings name one item, so they have to change together.
        Book.Category c = b.category("wundagore", "Monte Wundagore", "Mount Wundagore",
                "O trono de Chthon nos picos mais altos.", "Chthon's throne on the highest peaks.",
                "privera:mapa_de_wundagore");
        // This is the only priority entry in the Wundagore category. Its last page cites the
        // structures tab of Sense, which the Divination extras page also describes from Adept on,
        // so the two descriptions should agree.
        b.entry(c, "monte", "O Monte", "The Mount", "privera:mapa_de_wundagore").priority()
                .text("As ruínas da Cidadela nos picos mais altos do Overworld (picos serrilhados, congelados e pedregosos), raras: muralha partida, torres caídas e os Cavaleiros de Wundagore de pedra guardando a trilha. No santuário do Darkhold, uma escadaria desce para dentro da montanha, até a prisão de Chthon.",
                        "The ruins of the Citadel on the Overworld's highest peaks (jagged, frozen and stony peaks), rare: a broken wall, fallen towers and the stone Knights of Wundagore guarding the path. In the Darkhold shrine, a staircase goes down into the mountain, to Chthon's prison.")
                .spotlight("privera:mapa_de_wundagore", "O Coro dos Condenados (Caminho III) deixa o Mapa de Wundagore. Use-o para marcar o monte mais próximo: ele vira um mapa com o X.",
                        "The Choir of the Damned (Road III) drops the Map of Wundagore. Use it to mark the nearest mount: it becomes a map with the X.")
                .text("A aba de estruturas do Pressentir (Divinação, na Adepta) também aponta o Monte Wundagore.",
                        "The structures tab of Divination's Sense (from Adept) also points to Mount Wundagore.");
        // The rune rearm time is TRAP_REARM_TICKS divided by 20 in integer arithmetic, so the
        // seconds shown are truncated. For example, 100 ticks reads as 5 s, and 119 ticks also
        // reads as 5 s. The same expression is written once per language, so a change to the
        // conversion has to be made in both strings.
        b.entry(c, "prisao", "A Prisão de Chthon", "Chthon's Prison", "privera:darkhold")
                .text("O primeiro nível: a antecâmara, o $(l)Corredor das Inscrições$() (os feitiços do Darkhold nas placas), a $(l)Biblioteca$() a oeste (púlpitos com as páginas do Darkhold, Cultistas), a $(l)Mesa de Símbolos$() a leste (as celas dos cativos, Condenados e Cultistas) e o $(l)Ossário$() ao norte, onde a segunda escada desce.",
                        "The first level: the antechamber, the $(l)Corridor of Inscriptions$() (the Darkhold's spells on the signs), the $(l)Library$() to the west (lecterns with the Darkhold's pages, Cultists), the $(l)Table of Symbols$() to the east (the captives' cells, Damned and Cultists) and the $(l)Ossuary$() to the north, where the second staircase goes down.")
                .text("$(l)Runa de Chthon$(): o glifo vermelho no chão. Quem pisa nele arma uma runa sob os próprios pés; saia antes que ela exploda. Apagada, ela se rearma depois de "
                        + ChthonConfig.TRAP_REARM_TICKS.v() / 20 + " s. Pode ser quebrada com picareta.",
                        "$(l)Rune of Chthon$(): the red glyph on the floor. Stepping on it arms a rune beneath your feet; get out before it explodes. Once spent, it rearms after "
                        + ChthonConfig.TRAP_REARM_TICKS.v() / 20 + " s. It can be broken with a pickaxe.")
                .text("Lá embaixo, a $(l)Câmara de Chthon$(): uma arena redonda com lava sob o vidro, oito pilares, criaturas de pedra ajoelhadas e, no estrado ao sul, o Trono sob a estátua da Feiticeira Escarlate. Cinco baús de Wundagore esperam pelo caminho.",
                        "Far below, the $(l)Chamber of Chthon$(): a round arena with lava under glass, eight pillars, kneeling stone creatures and, on the southern dais, the Throne beneath the statue of the Scarlet Witch. Five Wundagore chests wait along the way.");
        // Avatar health is printed straight from BOSS_AVATAR_HP. The aura interval is
        // integer-divided by 20, so 200 ticks prints 10 and 210 ticks still prints 10. The
        // Vishanti book recipe shown at the end of this entry is the only crafting page for that
        // book in the whole diary; the grimoires category gives it a spotlight without a recipe.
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
        Book.Entry rites = b.entry(c, "ritos_proibidos", "Ritos Proibidos", "Forbidden Rites", "privera:darkhold")
                .text("O Darkhold libera três ritos, todos com Corrupção:" +
                                "$(li)No canto da Balada, substitui uma efígie (+15) e traz os Condenados para a run" +
                                "$(li)No Altar, ergue Condenados que lutam por você por 5 minutos (+10)" +
                                "$(li)No Trono de Chthon, depois do Avatar, invoca Chthon (+20)",
                        "The Darkhold unlocks three rites, all with Corruption:" +
                                "$(li)In the Ballad's song, it replaces an effigy (+15) and brings the Damned into the run" +
                                "$(li)At the Altar, raises Damned who fight for you for 5 minutes (+10)" +
                                "$(li)At the Throne of Chthon, after the Avatar, summons Chthon (+20)");
        // Attaches the "condenados" ritual, titled with the Damned name in each language. The two
        // trailing empty strings are passed as the remaining arguments, as in the other
        // six-argument ritual calls in this class.
        BookPages.ritual(rites, "condenados", "Condenados", "The Damned", "", "");
        // Chthon's 1,500 health, the tentacle's 1 s warning and radius 2, and the +50 Essence are
        // literals, unlike the config-driven Avatar health. The +50 also appears on the Heart
        // spotlight, and the Essence entry in fundamentals lists the Heart among the sources of
        // maximum Essence.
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

  /*
   * Builds the "Caminho das Bruxas" (Witches' Road) category of the in-game book: the Ballad
   * entry, the Road, the Trials, the Guardians, the Rewards and the Trophies.
   */
  private static void road(Book b) {
    // Category id "caminho" is the prefix of the caminho/balada link written in passo_7, so
    // renaming it means changing that link too.
    Book.Category c = b.category("caminho", "Caminho das Bruxas", "Witches' Road",
        "A única forma de quebrar o teto da Maestria.", "The only way to break the Mastery cap.",
        "privera:gloria_do_caminho");

    // Entry id "balada" is the link target from passo_7 and the only priority entry here. The
    // effigy miss rate and the per-miss difficulty are fractions in config, shown as whole
    // percents through Math.round(x * 100.0). For example, 0.25 prints 25, and 0.125 prints 13,
    // because Math.round rounds a half upward.
    Book.Entry ballad = b.entry(c, "balada", "Cantar a Balada", "Singing the Ballad",
        "privera:balada_da_estrada").priority()
        .text(
            "O Caminho só abre cantando a Balada com as 5 especialidades presentes, de verdade ou representadas. "
                + "Quando o canto acaba, todas as do círculo são levadas para o Caminho, numa dimensão própria "
                + "embaixo do mundo.$(li)Balada da Estrada no pedestal do altar (ou no slot de grimório)"
                + "$(li)Uma bruxa real de cada especialidade no círculo (raio 4), ou uma representação",
            "The Road only opens by singing the Ballad with all 5 specialties present, for real or "
                + "represented. When the song ends, everyone in the circle is taken to the Road, in a "
                + "dimension of its own beneath the world.$(li)Ballad of the Road on the altar's pedestal "
                + "(or in the grimoire slot)$(li)A real witch of each specialty in the circle (radius 4), "
                + "or a stand-in")
        .text(
            "$(l)Representações:$()"
                + "$(li)Efígie: 10 níveis de XP da líder; a provação daquela especialidade fica mais difícil"
                + "$(li)Efígie + sacrifício: um mob vivo no círculo; dificuldade normal"
                + "$(li)Darkhold: +15 de Corrupção, sem efígie; dificuldade normal, mas os Condenados "
                + "aparecem na run",
            "$(l)Stand-ins:$()"
                + "$(li)Effigy: 10 XP levels from the leader; that specialty's trial gets harder"
                + "$(li)Effigy + sacrifice: a living mob in the circle; normal difficulty"
                + "$(li)Darkhold: +15 Corruption, no effigy; normal difficulty, but the Damned "
                + "appear in the run")
        .text(
            "$(l)O canto:$() são 5 versos de 5 notas, um por especialidade, em sequência. "
                + "$(l)Cada bruxa canta só o próprio verso$(): quando chegar a sua vez "
                + "(o HUD mostra SUA VEZ), aperte Conjurar (R) quando cada nota chegar à linha. "
                + "Os versos das efígies e do Darkhold se cantam sozinhos: você só escuta. "
                + "A melodia e a letra são da própria Balada do mod. Efígies erram "
                + Math.round(PriveraConfig.PATH_EFFIGY_MISS.v() * 100.0) + "% das notas; cada nota errada "
                + "deixa a run " + Math.round(PriveraConfig.PATH_DIFFICULTY_PER_MISS.v() * 100.0)
                + "% mais difícil.",
            "$(l)The song:$() 5 verses of 5 notes, one per specialty, in sequence. "
                + "$(l)Each witch sings only her own verse$(): when your turn comes "
                + "(the HUD shows YOUR TURN), press the slot 1 key (R) as each note reaches the line. "
                + "The effigies' and the Darkhold's verses sing themselves: you just listen. "
                + "The melody and lyrics are the mod's own Ballad. Effigies miss "
                + Math.round(PriveraConfig.PATH_EFFIGY_MISS.v() * 100.0) + "% of notes; each missed note makes "
                + "the run " + Math.round(PriveraConfig.PATH_DIFFICULTY_PER_MISS.v() * 100.0) + "% harder.");
    // The Ballad ritual page is attached after the three text pages, so it follows them inside
    // this entry and comes before the effigy spotlights added by the loop below.
    BookPages.ritual(ballad, "balada", "Balada", "Ballad", "", "");
    // Adds one effigy spotlight and one recipe per Specialty constant, so the number of effigy
    // pages follows the enum, not the count of five written in the text.
    for (Specialty s : Specialty.values()) {
      // Each item id is built as privera:efigie_<id>, and each title is read from the
      // block.privera.efigie_<id> translation key through BookPages.pt and BookPages.en. The
      // recipe id and the item id passed to crafting are the same string.
      ballad.spotlight("privera:efigie_" + s.id(),
          BookPages.pt("block.privera.efigie_" + s.id()) + ": feno + 4 material refinado.",
          BookPages.en("block.privera.efigie_" + s.id())
              + ": hay + 4 refined material.")
          .crafting("privera:efigie_" + s.id(), "privera:efigie_" + s.id());
    }

    // Converts ticks to whole seconds by integer division, once, and reuses the value in both
    // languages. For example, 1200 ticks gives 60, and 1210 ticks also gives 60.
    int exit = PriveraConfig.PATH_EXIT_TICKS.v() / 20;
    // The mist grace period uses the same truncating conversion, so 100 ticks gives 5 and 119
    // ticks also gives 5.
    int grace = PriveraConfig.PATH_CRUMBLE_GRACE.v() / 20;
    // The brick item is both the recipe id and the output of the crafting page. The Road rules
    // page interpolates grace and exit from above, so its "in N s" wording always shows whole
    // seconds.
    b.entry(c, "dungeon", "A Estrada", "The Road", "privera:tijolo_amarelo")
        .spotlight("privera:tijolo_amarelo",
            "O Caminho é uma floresta de outono embaixo da terra: a estrada de tijolos amarelos "
                + "serpenteia entre as árvores de um salão a outro, passando pelas 5 salas de provação "
                + "(em ordem aleatória) até a arena do guardião.",
            "The Road is an autumn forest underground: the yellow brick road winds between "
                + "the trees from hall to hall, through the 5 trial rooms (in random order) to "
                + "the guardian's arena.")
        .crafting("privera:tijolo_amarelo", "privera:tijolo_amarelo")
        .text(
            "Tudo é fechado por $(l)Pedra Selada$(): lá dentro nada se quebra (só o que você mesma pôs), "
                + "explosões não abrem parede, portais não acendem e teleporte não pula de um salão "
                + "para outro. Só se entra pela Balada.",
            "Everything is enclosed in $(l)Sealed Stone$(): nothing breaks inside (only what "
                + "you placed yourself), explosions open no wall, portals won't light and teleports "
                + "won't jump from one hall to another. The only way in is the Ballad.")
        .text(
            "$(l)Regras do Caminho$()"
                + "$(li)$(l)Morreu, acabou:$() quem morre sai da run e não volta; o que levava espera "
                + "num baú ao lado do altar. Se ninguém ficar de pé, o Caminho se fecha e o que foi "
                + "gasto na Balada se perde."
                + "$(li)$(l)Não volte:$() quando uma provação começa, tudo atrás dela vira bruma em "
                + grace + " s, e a bruma fere sem olhar armadura."
                + "$(li)$(l)Saia a tempo:$() vencido o guardião, a Saída se abre na parede da arena, "
                + "ao lado do baú. Quem não sair em " + exit + " s é engolida pelo Caminho.",
            "$(l)Road rules$()"
                + "$(li)$(l)Die and it's over:$() whoever dies leaves the run and cannot come back; "
                + "what she carried waits in a chest beside the altar. If no one is left standing, "
                + "the Road closes and what was spent on the Ballad is lost."
                + "$(li)$(l)Don't go back:$() when a trial begins, everything behind it turns to mist "
                + "in " + grace + " s, and the mist hurts regardless of armor."
                + "$(li)$(l)Leave in time:$() once the guardian falls, the Exit opens in the arena "
                + "wall, beside the chest. Whoever doesn't leave within " + exit + " s is swallowed "
                + "by the Road.")
        .text(
            "A lama movediça na estrada derruba nos $(l)Túneis$(): uma galeria funda e escura, "
                + "com Condenados e Espectros, até um ninho com spawner e um baú de loot melhor. "
                + "A escada de saída sobe para a sala seguinte, mas fica selada até o spawner do "
                + "ninho cair.",
            "The quicksand on the road drops you into the $(l)Tunnels$(): a deep dark gallery, "
                + "with the Damned and Specters, leading to a nest with a spawner and a better "
                + "loot chest. The exit ladder climbs into the next room, but stays sealed until "
                + "the nest's spawner falls.");

    // Values come from two config classes: PriveraConfig for the Reading, Antidote, Studio and
    // sprout growth, and TrialsConfig for the rot, pests and candles. The tarot descent interval
    // is integer-divided by 20. The venom interval is divided by 20.0, so its fraction survives:
    // 30 ticks shows 1.5. Each Studio phase is shown as PATH_PROTECTION_TICKS divided by 40, which
    // is half the total in seconds: 2400 ticks shows 60 s for each of the first two phases.
    b.entry(c, "provacoes", "As Provações", "The Trials",
        "privera:textures/block/posicao_da_leitura_top.png")
        .text(
            "Cada sala fica selada até a provação terminar, e cada uma explica a regra (no título e "
                + "no chat) quando você entra. Todas são perigosas: o dano do Caminho ignora armadura. "
                + "A bruxa real da especialidade tem uma vantagem em cada uma.",
            "Each room stays sealed until its trial ends, and each one explains its rule (in "
                + "the title and in chat) when you enter. All of them are dangerous: the Road's damage "
                + "ignores armor. The real witch of the specialty has an advantage in each one.")
        .spotlight("privera:carta_de_taro",
            "$(l)A Leitura (Divinação):$() pegue as cartas das paredes (clique) e ponha cada uma na "
                + "posição da Mesa cujo enigma ela responde; a dica da carta diz a imagem e o sentido. "
                + "Três fases: I e II; III e IV (as visões trocam as cartas de lugar); V, a Torre, "
                + "sob uma chuva de espadas avisadas por um brilho no chão. Carta errada: recusada, "
                + "uma espada cai em você e o teto de espadas desce; ele também desce sozinho a cada "
                + (PriveraConfig.PATH_TAROT_DESCEND_TICKS.v() / 20) + " s e, nas cabeças, esmaga ("
                + PriveraConfig.PATH_TAROT_CRUSH_DAMAGE.v() + " de dano). A vidente real sente onde vai a carta "
                + "que segura.",
            "$(l)The Reading (Divination):$() take the cards from the walls (click) and put each "
                + "one on the Table position whose riddle it answers; the card's tooltip gives its "
                + "image and meaning. Three phases: I and II; III and IV (visions swap the cards "
                + "around); V, the Tower, under a rain of swords marked by a glow on the floor. "
                + "Wrong card: refused, a sword falls on you and the ceiling of swords comes down; "
                + "it also comes down by itself every " + (PriveraConfig.PATH_TAROT_DESCEND_TICKS.v() / 20)
                + " s and, at head height, crushes (" + PriveraConfig.PATH_TAROT_CRUSH_DAMAGE.v()
                + " damage). The real seer senses where the card she holds goes.")
        .text(
            "$(l)O Antídoto (Poções):$() a sala envenena: a Peçonha do Caminho tira 1 de vida a cada "
                + (PriveraConfig.PATH_POTIONS_VENOM_INTERVAL.v() / 20.0) + " s, mata e o leite não cura. Cada "
                + "antídoto é uma fase (" + PriveraConfig.PATH_POTIONS_BREWS.v() + " no Caminho I, um a mais do "
                + "II em diante): pegue os ingredientes nas estantes, jogue na ordem e mexa com "
                + "a mão vazia; fora da ordem, o caldeirão explode. Da segunda fase em diante, "
                + "a maré envenenada sobe das paredes e fere quem está na água; cada antídoto "
                + "selado a faz recuar. Só a alquimista real lembra a ordem (as outras, no capítulo "
                + "do Caldeirão).",
            "$(l)The Antidote (Potions):$() the room poisons you: the Road Venom takes 1 health "
                + "every " + (PriveraConfig.PATH_POTIONS_VENOM_INTERVAL.v() / 20.0) + " s, kills, and milk won't "
                + "cure it. Each antidote is a phase (" + PriveraConfig.PATH_POTIONS_BREWS.v() + " on Road I, one "
                + "more from Road II on): take the ingredients from the shelves, add them in order "
                + "and stir with an empty hand; out of order, the cauldron explodes. From the "
                + "second phase on, the poisoned tide rises from the walls and hurts whoever "
                + "stands in the water; each sealed antidote pushes it back. Only the real "
                + "alchemist remembers the order (the others, in the Cauldron chapter).")
        .spotlight("privera:antidoto_do_caminho",
            "Antídoto do Caminho (garrafa de mel, bagas brilhantes e sal): beba para livrar da "
                + "Peçonha e do veneno. Dentro da sala das Poções em andamento não pega; fora dela "
                + "a Peçonha também some sozinha.",
            "Road Antidote (honey bottle, glow berries and salt): drink it to be rid of the "
                + "Venom and poison. It doesn't take inside a Potions room in progress; outside it "
                + "the Venom also fades on its own.")
        .text(
            "$(l)O Estúdio (Proteção):$() o pedestal é o Gravador da Balada. Fase 1 ("
                + (PriveraConfig.PATH_PROTECTION_TICKS.v() / 40) + " s): os Espectros vão nele; derrube-os "
                + "(a luz os enfraquece). Fase 2 (" + (PriveraConfig.PATH_PROTECTION_TICKS.v() / 40) + " s): "
                + "chegam os conjuradores e acordam quatro Selos da Balada; cada Selo aceso corta "
                + "parte do dano no pedestal, mas apaga: reacenda com o clique direito. Fase 3: o "
                + "Demônio da Maldição marcha para o pedestal; derrube-o para vencer. Os pilares "
                + "cobrem das maldições e o Domo bloqueia tudo. Se o pedestal cair, ele explode e "
                + "só a fase recomeça. A guardiã real perto dele corta o dano pela metade.",
            "$(l)The Studio (Protection):$() the pedestal is the Ballad Recorder. Phase 1 ("
                + (PriveraConfig.PATH_PROTECTION_TICKS.v() / 40) + " s): Specters go for it; bring them down "
                + "(light weakens them). Phase 2 (" + (PriveraConfig.PATH_PROTECTION_TICKS.v() / 40) + " s): "
                + "the casters arrive and four Ballad Seals wake up; each lit Seal cuts part of "
                + "the damage to the pedestal, but it fades: relight it with a right click. "
                + "Phase 3: the Curse Demon marches on the pedestal; bring it down to win. The "
                + "pillars shield you from curses and the Dome blocks everything. If the pedestal "
                + "falls, it explodes and only the phase restarts. The real guardian near it "
                + "halves the damage.")
        .text(
            "$(l)O Broto na Rachadura (Verde):$() um broto só, no meio da sala, que cresce "
                + "enquanto tem água (uma etapa a cada " + PriveraConfig.PATH_GREEN_GROW_SECONDS.v()
                + " s com a água acima de " + PriveraConfig.PATH_GREEN_GROW_WATER.v() + "%; ele bebe "
                + PriveraConfig.PATH_GREEN_THIRST.v() + "% por segundo, então regue várias vezes). "
                + "O balde do baú nunca esvazia aqui e errar não derrama nada; a farinha não serve. "
                + "Da etapa " + TrialsConfig.GREEN_ROT_STAGE.v() + " a Podridão sai das paredes ("
                + TrialsConfig.GREEN_ROT_SPREAD.v() + " bloco por segundo) e, no pé do broto, come uma etapa "
                + "a cada " + TrialsConfig.GREEN_BLIGHT_BITE_SECONDS.v() + " s: um soco limpa o bloco. "
                + "Da etapa " + TrialsConfig.GREEN_PESTS_STAGE.v() + " vêm as pragas. Murcho até a semente: "
                + "as raízes ferem e tudo recomeça (a provação não acaba). O Florescer da Verde "
                + "real limpa a Podridão em volta.",
            "$(l)The Sprout in the Crack (Green):$() a single sprout in the middle of the room "
                + "that grows while it has water (one stage every " + PriveraConfig.PATH_GREEN_GROW_SECONDS.v()
                + " s with water above " + PriveraConfig.PATH_GREEN_GROW_WATER.v() + "%; it drinks "
                + PriveraConfig.PATH_GREEN_THIRST.v() + "% per second, so water it many times). "
                + "The chest's bucket never empties here and missing spills nothing; bone meal "
                + "does nothing. From stage " + TrialsConfig.GREEN_ROT_STAGE.v() + " the Rot comes out of the "
                + "walls (" + TrialsConfig.GREEN_ROT_SPREAD.v() + " block per second) and, at the sprout's "
                + "foot, eats a stage every " + TrialsConfig.GREEN_BLIGHT_BITE_SECONDS.v() + " s: one punch "
                + "cleans a block. From stage " + TrialsConfig.GREEN_PESTS_STAGE.v() + " the pests come. "
                + "Withered back to a seed: the roots hurt and everything restarts (the trial "
                + "doesn't end). The real Green witch's Bloom clears the Rot around.")
        .text(
            "$(l)A Cabana do Véu (Espírito):$() o seu Reflexo drena a sua Essência e, sem ela, a "
                + "sua vida. Fase 1: o duelo. Fase 2: ferido, ele some no véu e fica intocável; "
                + "quatro Velas do Véu se acendem e almas atravessam as paredes. Apague as quatro "
                + "(" + TrialsConfig.SPIRIT_CANDLE_HITS.v() + " socos em cada). Fase 3: ele volta partido em "
                + "cópias (as ilusões não drenam e explodem ao cair), possui quem está perto "
                + "(sem magia por um instante), e as almas que chegam até ele o curam (nesta "
                + "fase, drenar você não o cura mais): derrube-as no caminho. A bruxa Espírito real "
                + "vê o verdadeiro e pode drená-lo de volta.",
            "$(l)The Cabin of the Veil (Spirit):$() your Reflection drains your Essence and, "
                + "without it, your life. Phase 1: the duel. Phase 2: wounded, it vanishes into "
                + "the veil and becomes untouchable; four Veil Candles light up and souls drift "
                + "through the walls. Put out all four (" + TrialsConfig.SPIRIT_CANDLE_HITS.v() + " punches "
                + "each). Phase 3: it returns split into copies (the illusions don't drain and "
                + "explode when they fall), possesses whoever is close (no magic for a moment), "
                + "and souls that reach it heal it (in this phase, draining you no longer heals "
                + "it): knock them down on the way. The real Spirit witch sees the true one and "
                + "can drain it back.");

    b.entry(c, "guardioes", "Os Guardiões", "The Guardians", "privera:gloria_do_caminho")
        .text(
            "O guardião depende de quantos Caminhos a líder já completou:"
                + "$(li)I: Salem Seven$(li)II: Fantasma de Agatha$(li)III: Coro dos Condenados"
                + "$(li)IV: A Morte$(li)V em diante: um deles, aleatório e mais forte (só loot)",
            "The guardian depends on how many Roads the leader has completed:"
                + "$(li)I: Salem Seven$(li)II: Ghost of Agatha$(li)III: Choir of the Damned"
                + "$(li)IV: Death$(li)V onward: one of them, random and stronger (loot only)")
        .entity("privera:salem_seven",
            "Salem Seven: " + PriveraConfig.BOSS_SALEM_COUNT.v() + " espectros de "
                + PriveraConfig.BOSS_SALEM_HP.v() + " de vida em 2 ondas ("
                + PriveraConfig.BOSS_SALEM_WAVE1.v() + " + "
                + (PriveraConfig.BOSS_SALEM_COUNT.v() - PriveraConfig.BOSS_SALEM_WAVE1.v())
                + "), cada um com um poder. Quando um cai, os outros ficam mais fortes.",
            "Salem Seven: " + PriveraConfig.BOSS_SALEM_COUNT.v() + " specters of "
                + PriveraConfig.BOSS_SALEM_HP.v() + " health in 2 waves ("
                + PriveraConfig.BOSS_SALEM_WAVE1.v() + " + "
                + (PriveraConfig.BOSS_SALEM_COUNT.v() - PriveraConfig.BOSS_SALEM_WAVE1.v())
                + "), each with a power. When one falls, "
                + "the others grow stronger.")
        .entity("privera:fantasma_de_agatha",
            "Fantasma de Agatha: " + PriveraConfig.BOSS_AGATHA_HP.v()
                + " de vida. Canaliza a drenagem da sua Essência para se curar; uma Rajada carregada "
                + "interrompe. Na metade, invoca Bruxas Drenadas.",
            "Ghost of Agatha: " + PriveraConfig.BOSS_AGATHA_HP.v()
                + " health. Channels a drain of your Essence to heal; a charged Blast interrupts it. "
                + "At half health, summons Drained Witches.")
        .entity("privera:coro_nucleo",
            "Coro dos Condenados: o núcleo (" + PriveraConfig.BOSS_CORO_HP.v()
                + ") chama ondas de almas e absorve as que chegam perto para se curar. Mate "
                + "as almas longe dele.",
            "Choir of the Damned: the core (" + PriveraConfig.BOSS_CORO_HP.v()
                + ") calls waves of souls and absorbs those that come close to heal. Kill the "
                + "souls away from it.");

    // The Glory spotlight uses the same MASTERY_CAP_PER_PATH and MASTERY_MAX that firstSteps and
    // fundamentals read, so all three categories show the same cap step and ceiling.
    b.entry(c, "recompensas", "Recompensas", "Rewards", "privera:gloria_do_caminho")
        .spotlight("privera:gloria_do_caminho",
            "Cada participante recebe a sua Glória do Caminho: só a dona pode usar, e ela sobe o "
                + "teto da Maestria em +" + PriveraConfig.MASTERY_CAP_PER_PATH.v()
                + " (até " + PriveraConfig.MASTERY_MAX.v() + ").",
            "Each participant receives her own Glory of the Road: only its owner can use it, "
                + "and it raises the Mastery cap by +" + PriveraConfig.MASTERY_CAP_PER_PATH.v()
                + " (up to " + PriveraConfig.MASTERY_MAX.v() + ").")
        .text(
            "Um baú aparece ao lado da Saída, com material puro e o loot daquele Caminho: pegue "
                + "o que der antes de sair. Só quem está viva lá dentro quando o guardião cai "
                + "recebe a Glória. Cada bruxa avança o próprio teto: num coven, todas as que "
                + "chegarem ao fim ganham.",
            "A chest appears beside the Exit, with pure material and that Road's loot: grab "
                + "what you can before leaving. Only those alive inside when the guardian falls "
                + "receive the Glory. Each witch advances her own cap: in a coven, everyone who "
                + "reaches the end gains.");

    // Five trophy spotlights on one entry. The entry icon is the item of the second spotlight. The
    // Chthon trophy is shown in the Wundagore category, not here.
    b.entry(c, "trofeus", "Troféus", "Trophies", "privera:trofeu_de_agatha")
        .text(
            "Todo chefe vencido deixa o seu troféu: um pedestal com a estatueta animada dele, "
                + "que brilha no escuro. Coloque-o virado para você.",
            "Every defeated boss leaves its trophy: a pedestal with its animated statuette, "
                + "glowing in the dark. Place it facing you.")
        .spotlight("privera:trofeu_dos_salem_seven",
            "Troféu dos Salem Seven: cai do último dos sete.",
            "Trophy of the Salem Seven: dropped by the last of the seven.")
        .spotlight("privera:trofeu_de_agatha",
            "Troféu de Agatha: do Fantasma de Agatha (Caminho II).",
            "Trophy of Agatha: from the Ghost of Agatha (Road II).")
        .spotlight("privera:trofeu_do_coro",
            "Troféu do Coro dos Condenados: do núcleo do Coro (Caminho III).",
            "Trophy of the Choir of the Damned: from the Choir's core (Road III).")
        .spotlight("privera:trofeu_da_morte",
            "Troféu da Morte: só vencendo a Morte (a barganha não conta).",
            "Trophy of Death: only by defeating Death (bargaining does not count).")
        .spotlight("privera:trofeu_do_avatar",
            "Troféu do Avatar de Chthon: do guardião do trono em Wundagore.",
            "Trophy of the Avatar of Chthon: from the throne's guardian on Wundagore.");

  }

  /**
   * Builds one bestiary entry for a mod entity id. The title comes from the entity.privera.<id>
   * translation key in each language. The icon and the final mentions call both use
   * privera:<id>_spawn_egg. The pages are the entity view with the short text, then one text page
   * with the longer text. The bare id is used as the entry id, so it has to be unique inside the
   * bestiary category.
   */
  private static void mob(Book b, Book.Category c, String id, String pt, String en, String morePt,
      String moreEn) {
    String namePt = BookPages.pt("entity.privera." + id);
    String nameEn = BookPages.en("entity.privera." + id);
    // The entity page comes first and the text page second, fixing the page order for every
    // creature built through this helper.
    b.entry(c, id, namePt, nameEn, "privera:" + id + "_spawn_egg")
        .entity("privera:" + id, pt, en)
        .text(morePt, moreEn)
        .mentions("privera:" + id + "_spawn_egg");
  }

  /**
   * Adds six creature entries through mob, then one plain entry for the lore pages. Each mob call
   * passes a short line for the entity view and a longer line for the text page after it. The
   * category icon reuses the first creature's spawn egg id.
   */
  private static void bestiary(Book b) {
    var c = b.category("bestiario", "Bestiário", "Bestiary",
        "Criaturas do Caminho, de Wundagore e das florestas escuras.",
        "Creatures of the Road, of Wundagore and of the dark forests.",
        "privera:espectro_de_salem_spawn_egg");

    // The light level 12 and the 2 s phasing are literal text. The Soul Fragment it drops is the
    // item spotlighted in the Spirit extras.
    mob(b, c, "espectro_de_salem",
        "Espectro de Salem: assombra o Caminho. Atravessa blocos por 2 s quando não alcança a presa.",
        "Salem Specter: haunts the Road. Phases through blocks for 2 s when it cannot reach its prey.",
        "É fraco à luz: em lugar claro (luz 12 ou mais) perde vida e fica fraco e lento. Tochas ajudam. Solta Fragmento de Alma.",
        "It is weak to light: in bright places (light 12 or more) it loses health and becomes weak and slow. Torches help. Drops a Soul Fragment.");

    // The Road II threshold and the curse effects are literals; the Steal Magic interaction named
    // here is described only as text.
    mob(b, c, "bruxa_drenada",
        "Bruxa Drenada: perdeu a magia no Caminho (II em diante). Mantém distância e lança maldições.",
        "Drained Witch: lost her magic on the Road (II onward). Keeps her distance and throws curses.",
        "Cada maldição causa dano mágico e Fraqueza, Lentidão ou Azar. É conjuradora: Roubar Magia rouba a maldição. Solta material bruto de afinidade.",
        "Each curse deals magic damage and Weakness, Slowness or Jinx. She is a caster: Steal Magic takes the curse. Drops raw affinity material.");

    // The five-minute summon duration repeats the figure in the Wundagore forbidden-rites text.
    // Both are literals, so they have to change together.
    mob(b, c, "condenado",
        "Condenado: alma presa ao Darkhold. Lento, com muita vida, anda em grupo (Caminho III e Wundagore).",
        "Damned: a soul bound to the Darkhold. Slow, tough, travels in groups (Road III and Wundagore).",
        "Um rito do Darkhold invoca Condenados que lutam ao seu lado por 5 minutos. Soltam Fragmentos de Alma.",
        "A Darkhold rite summons Damned that fight at your side for 5 minutes. They drop Soul Fragments.");

    // The 1.5 s cast time is written by hand with a decimal comma in Portuguese and a dot in
    // English, rather than going through dec.
    mob(b, c, "cultista_de_chthon", "Cultista de Chthon: ronda Wundagore. Conjura runas explosivas sob o alvo.",
        "Cultist of Chthon: roams Wundagore. Conjures explosive runes beneath its target.",
        "A conjuração leva 1,5 s e brilha sobre a cabeça: afaste-se da runa, paralise o cultista ou use Roubar Magia para cancelar e guardar a runa. Solta Páginas de Lore e Sal Consagrado.",
        "The casting takes 1.5 s and glows above its head: step off the rune, paralyze the cultist or use Steal Magic to cancel it and keep the rune. Drops Lore Pages and Consecrated Salt.");

    // Neutral-until-attacked behavior and the trade goods are stated only as text; no config value
    // feeds this entry.
    mob(b, c, "bruxa_errante", "Bruxa Errante: aparece em florestas escuras à noite. É neutra e troca ingredientes de poção.",
        "Wandering Witch: appears in dark forests at night. She is neutral and trades potion ingredients.",
        "Clique com a mão vazia para negociar ervas, frascos e Essência Alquímica. Se for atacada, fica hostil e lança maldições verdes.",
        "Click with an empty hand to trade herbs, flasks and Alchemical Essence. If attacked, she turns hostile and throws green curses.");

    // The 10-block drain distance is a literal. The Spirit trial page in road describes the same
    // creature's three phases.
    mob(b, c, "reflexo",
        "Reflexo: o duelo da provação do Espírito. Copia a bruxa e drena a Essência dela para se curar.",
        "Reflection: the Spirit trial's duel. It copies the witch and drains her Essence to heal itself.",
        "Mantenha distância maior que 10 blocos para não ser drenada. A bruxa Espírito pode drenar o Reflexo de volta.",
        "Stay more than 10 blocks away to avoid being drained. A Spirit witch can drain the Reflection back.");

    // Not built through mob: the icon and the spotlight both use the page item
    // privera:pagina_de_lore, and the entry has no entity view.
    b.entry(c, "paginas_de_lore", "Páginas de Lore", "Lore Pages", "privera:pagina_de_lore")
        .spotlight("privera:pagina_de_lore",
            "Os Cultistas guardam páginas arrancadas. Use para ler um fragmento da história de Chthon e das bruxas.",
            "Cultists keep torn pages. Use one to read a fragment of the story of Chthon and the witches.");
  }

  /**
   * Maps a tier index to the Mastery level configured for it. Callers here pass 0 through 5 and
   * HexConfig.CIRCULO_BURN_FROM_TIER, so MASTERY_TIER_LEVEL needs at least six entries and that
   * config value has to be a valid index. Otherwise building the book throws
   * ArrayIndexOutOfBoundsException.
   */
  private static int lv(int tier)
  {
    return PriveraConfig.MASTERY_TIER_LEVEL[tier].v();
  }
  /** Tempo para encher a Essência do zero, arredondado para o meio minuto mais próximo. */
  private static String fillMinutes(int max, boolean pt) {
    // Seconds needed to refill from empty. max divided by EssenceLogic.baseRegen(max) counts the
    // regeneration intervals, each ESSENCE_REGEN_INTERVAL ticks long, and dividing by 20.0 turns
    // ticks into seconds. For example, with max 100, a regen of 2 and a 20-tick interval, the
    // result is 50 × 20 / 20 = 50 s. Night and full-moon multipliers are not applied, so the
    // figure is the base rate.
    double seconds = max / EssenceLogic.baseRegen(max) * PriveraConfig.ESSENCE_REGEN_INTERVAL.v() / 20.0;
    // Rounds to the nearest half minute by counting 30-second halves. For example, 50 s is 1.67
    // halves, rounded to 2, giving 1.0, which dec prints as "1 min". 75 s is 2.5 halves, rounded
    // up to 3, giving 1.5, which prints as "1,5 min" in Portuguese and "1.5 min" in English.
    return dec(Math.round(seconds / 30.0) / 2.0, pt) + " min";
  }

  /** Duração em segundos a partir de ticks. */
  private static String secs(int ticks, boolean pt) {
    // Divides by 20.0 so fractional seconds survive. For example, 30 ticks becomes 1.5, shown as
    // "1,5 s" in Portuguese, while 40 ticks becomes 2.0, and dec drops the fraction to "2 s".
    return dec(ticks / 20.0, pt) + " s";
  }

  private static String pct(double fraction) {
    // Whole percent through Math.round, which rounds halves upward: 0.255 times 100 is 25.5 and
    // prints "26%". The result is an integer, so no decimal separator is involved and one string
    // serves both languages.
    return Math.round(fraction * 100.0) + "%";
  }

  private static String link(String path, String text) {
    // Wraps text in link markup for a category/entry path such as "altar/altar". The path is a
    // plain string and is not checked here, so it must stay equal to the category and entry ids
    // that the builders in this class register.
    return "$(l:" + path + ")" + text + "$(/l)";
  }

  /** Nome da tecla configurada, em negrito. */
  private static String key(String mapping) {
    // The mapping id is inserted verbatim. firstSteps and fundamentals share the same ids, such as
    // key.privera.slot_1 and key.privera.wheel, so a renamed mapping means updating every call
    // that passes it.
    return "$(l)$(k:" + mapping + ")$()";
  }

  /** Rodapé com link para a próxima entrada, após dois saltos de linha (br2). */
  private static String next(String path, String pt) {
    // Called at the end of each First Steps step except the last. The path has to name the next
    // passo_N entry in primeiros_passos; the title argument is only the visible link label.
    return "$(br2)$(l)Próximo:$() " + link(path, pt);
  }

  private static String nextEn(String path, String en) {
    // English twin of next: same markup and same path, with only the label word changed. Every
    // call site pairs next and nextEn with the same path, so both languages lead to the same
    // following step.
    return "$(br2)$(l)Next:$() " + link(path, en);
  }

/**
 * The page text for the Diary is built here from literals, config values and Rank thresholds. Each
 * category method registers its entries in a fixed order on the given Book. Every entry is written
 * in Portuguese and English side by side, so an edit to one language usually needs the matching
 * edit to the other.
 */
    // CATEGORIA: PRIMEIROS PASSOS -----------------------------------------

    private static void firstSteps(Book book) {
        // Category id primeiros_passos is the prefix of the landing-text link and of every
        // next/nextEn path in this method. The eight entries passo_1 to passo_8 form one chain
        // through those footers.
        Book.Category c = book.category("primeiros_passos", "Primeiros Passos", "First Steps",
                "Comece aqui: oito passos, em ordem, do Despertar ao Caminho das Bruxas.",
                "Start here: eight steps, in order, from the Awakening to the Witches' Road.",
                "minecraft:compass");

        // cap, perPath and max are read once and reused in the step 4 and step 7 texts, so both
        // pages print the same values.
        int cap = PriveraConfig.MASTERY_INITIAL_CAP.v();
        int perPath = PriveraConfig.MASTERY_CAP_PER_PATH.v();
        int max = PriveraConfig.MASTERY_MAX.v();
        // Number of Roads needed to climb from the starting cap to the maximum, as a ceiling
        // division guarded by two Math.max calls. With cap 50, max 100 and perPath 15 it gives (50
        // + 14) / 15 = 4, since 3 Roads would stop at 95. A perPath of 0 or less uses a divisor of
        // 1, and a max at or below cap still yields 1.
        int paths = Math.max(1, (max - cap + perPath - 1) / Math.max(1, perPath));

        // Three text pages; the last ends with the footer to passo_2. The commands /magia desligar
        // and /magic off are literals and must match the spellings on the fundamentals Commands
        // page and in the On and Off entry.
        book.entry(c, "passo_1",
                "1. Você é uma Bruxa", "1. You Are a Witch", "privera:diario_da_bruxa")
                .text("Ao abrir este diário pela primeira vez você escolheu (ou sorteou) a sua "
                        + "$(l)especialidade$(): ela dá a cor da sua magia e um conjunto próprio de habilidades."
                        + "$(br2)No canto da tela ficam três coisas: o ícone da especialidade, a barra de "
                        + "$(l)Essência$() (o combustível de toda magia) e a sua $(l)Maestria$() (o seu nível "
                        + "como bruxa, com o teto ao lado).",
                        "When you first opened this diary you chose (or rolled) your $(l)specialty$(): it sets "
                        + "the color of your magic and your own set of abilities.$(br2)The corner of the screen "
                        + "shows three things: your specialty icon, the $(l)Essence$() bar (the fuel of all "
                        + "magic) and your $(l)Mastery$() (your level as a witch, with its cap next to it).")
                .text("$(l)Perdida?$() Aperte " + key("key.privera.journey") + " para abrir a "
                        + "$(l)Jornada da Bruxa$(): todos os marcos do mod em ordem, do Despertar a Chthon, "
                        + "ligados como um livro de missões. Verde é o que você já fez, dourado é o próximo "
                        + "passo, e clicar num marco abre a página do Diário que ensina.",
                        "$(l)Lost?$() Press " + key("key.privera.journey") + " to open the $(l)Witch's Journey$"
                        + "(): every milestone of the mod in order, from the Awakening to Chthon, linked like a "
                        + "quest book. Green is what you have done, gold is the next step, and clicking a "
                        + "milestone opens the Diary page that teaches it.")
                .text("$(l)Magia atrapalhando?$() Construindo, negociando ou só explorando, aperte "
                        + key("key.privera.toggle_magic") + " : a Rajada do clique direito desliga e o clique "
                        + "volta a ser do item; o resto da magia continua e o HUD avisa. Aperte de novo para "
                        + "ligar. Para desligar tudo (Hex, ativas, Voo), digite /magia desligar."
                        + next("primeiros_passos/passo_2", "2. As Mãos Conjuram"),
                        "$(l)Magic in the way?$() Building, trading or just exploring, press "
                        + key("key.privera.toggle_magic") + " : the right-click Blast turns off and the click "
                        + "belongs to the item again; the rest of your magic keeps working and the HUD shows "
                        + "it. Press again to turn it on. To turn everything off (Hex, actives, Flight), "
                        + "type /magic off."
                        + nextEn("primeiros_passos/passo_2", "2. Your Hands Cast"));

        // The 60% one-hand figure is a literal in both languages. Unlike the numbers elsewhere in
        // this category, it does not come from PriveraConfig.
        book.entry(c, "passo_2",
                "2. As Mãos Conjuram", "2. Your Hands Cast", "minecraft:feather")
                .text("A magia sai das suas mãos:"
                        + "$(li)" + key("key.use") + " com a mão vazia: $(l)Rajada$()"
                        + "$(li)" + key("key.privera.telecinese") + ": toque numa criatura = $(l)Hex$(); "
                        + "segurar = $(l)Telecinese$()"
                        + "$(li)" + key("key.privera.slot_1") + ": $(l)Conjurar$() a magia escolhida "
                        + "(toque lança, segurar mira)"
                        + "$(li)" + key("key.sneak") + " + " + key("key.jump") + " no chão, andando: "
                        + "$(l)Esquiva$()"
                        + "$(li)" + key("key.jump") + " no ar: $(l)Voo$()"
                        + "$(li)" + key("key.privera.wheel") + ": o $(l)Grimório$(), onde você escolhe a magia",
                        "Magic comes from your hands:"
                        + "$(li)" + key("key.use") + " with an empty hand: $(l)Blast$()"
                        + "$(li)" + key("key.privera.telecinese") + ": tap a creature = $(l)Hex$(); hold "
                        + "= $(l)Telekinesis$()"
                        + "$(li)" + key("key.privera.slot_1") + ": $(l)Cast$() the chosen spell (tap casts, "
                        + "hold aims)"
                        + "$(li)" + key("key.sneak") + " + " + key("key.jump") + " on the ground while "
                        + "moving: $(l)Dodge$()"
                        + "$(li)" + key("key.jump") + " in the air: $(l)Flight$()"
                        + "$(li)" + key("key.privera.wheel") + ": the $(l)Grimoire$(), where you pick the spell")
                .text("Duas mãos livres dão força total; com uma ocupada, 60%; com as duas, só o Voo e as "
                        + "passivas. Tocha, lanterna, totem e os gadgets não ocupam a mão. Com um item na mão, "
                        + key("key.privera.force_cast") + " + clique força a Rajada."
                        + "$(br2)$(l)Inventário enchendo a mão?$() Na roda (segure " + key("key.privera.wheel")
                        + "), use o atalho $(l)Mão livre$() num slot vazio da hotbar: ele nunca recebe itens "
                        + "do chão."
                        + "$(br2)$(l)Experimente:$() mire num zumbi, toque " + key("key.privera.telecinese")
                        + " (Hex) e depois solte a Rajada."
                        + next("primeiros_passos/passo_3", "3. Essência"),
                        "Two free hands give full power; with one busy, 60%; with both, only Flight and "
                        + "passives. Torches, lanterns, totems and gadgets don't count. With an item in hand, "
                        + key("key.privera.force_cast") + " + click forces the Blast."
                        + "$(br2)$(l)Inventory filling your hand?$() On the wheel (hold "
                        + key("key.privera.wheel") + "), use the $(l)Free hand$() shortcut on an empty hotbar "
                        + "slot: it never receives items from the ground."
                        + "$(br2)$(l)Try it:$() aim at a zombie, tap " + key("key.privera.telecinese")
                        + " (Hex), then fire the Blast."
                        + nextEn("primeiros_passos/passo_3", "3. Essence"));

        // The starting maximum, fill time, night and full-moon multipliers and regen pause all
        // come from config. fillMinutes, dec and secs receive true for the Portuguese string and
        // false for the English one, so the same number is written with a comma or a dot. For
        // example, a night multiplier of 1.5 prints "1,5×" and "1.5×".
        book.entry(c, "passo_3",
                "3. Essência", "3. Essence", "minecraft:amethyst_shard")
                .text("Toda magia gasta $(l)Essência$(). Você começa com "
                        + PriveraConfig.ESSENCE_BASE_MAX.v()
                        + " e ela volta sozinha a cada segundo (quanto "
                        + "maior o máximo, mais rápido: do zero ao cheio em cerca de "
                        + fillMinutes(PriveraConfig.ESSENCE_BASE_MAX.v(), true) + "), "
                        + dec(PriveraConfig.ESSENCE_NIGHT_MULT.v(), true) + "× à noite e "
                        + dec(PriveraConfig.ESSENCE_FULL_MOON_MULT.v(), true) + "× na lua cheia. "
                        + "Enquanto você gasta, ela para: só volta "
                        + secs(PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v(), true)
                        + " depois do último gasto. Sem Essência, nada sai."
                        + "$(br2)No começo, alterne: magia para abrir a luta, espada quando a barra acabar. "
                        + "Mais tarde, o ritual de $(l)Foco$(), os trajes e a Vela de Foco aumentam o "
                        + "máximo e a regeneração."
                        + next("primeiros_passos/passo_4", "4. Maestria"),
                        "All magic spends $(l)Essence$(). You start with "
                        + PriveraConfig.ESSENCE_BASE_MAX.v()
                        + " and it comes back on its own every second (the bigger the "
                        + "maximum, the faster: from empty to full in about "
                        + fillMinutes(PriveraConfig.ESSENCE_BASE_MAX.v(), false) + "), "
                        + dec(PriveraConfig.ESSENCE_NIGHT_MULT.v(), false) + "× at night and "
                        + dec(PriveraConfig.ESSENCE_FULL_MOON_MULT.v(), false) + "× under a full moon. "
                        + "While you spend, it stops: it only comes back "
                        + secs(PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v(), false)
                        + " after the last spend. Without Essence, nothing comes out."
                        + "$(br2)Early on, alternate: magic to open a fight, sword when the bar runs dry. "
                        + "Later, the $(l)Focus$() ritual, robes and the Focus Candle raise the maximum "
                        + "and the regeneration."
                        + nextEn("primeiros_passos/passo_4", "4. Mastery"));

        // The tier list pairs lv(0) through lv(5) with the forms gained at each step. The phrase
        // "steps of lv(1)" fits only tier levels that are multiples of lv(1) starting at 0, such
        // as 0, 10, 20, so moving MASTERY_TIER_LEVEL off that pattern needs this sentence
        // reworded. The link goes to the Blast entry in feiticaria_base.
        book.entry(c, "passo_4",
                "4. Maestria: Ficar Mais Forte", "4. Mastery: Growing Stronger", "minecraft:experience_bottle")
                .text("Cada feitiço dá XP de $(l)Maestria$(); dano, cura e habilidades da especialidade "
                        + "dão mais. A Maestria vai de 0 a " + max + " e muda o kit base em $(l)patamares "
                        + "de " + lv(1) + "$(): a cada patamar, Rajada, Hex, Telecinese e Voo ganham uma "
                        + "forma nova. Entre um e outro, a Rajada bate um pouco mais a cada nível e a sua "
                        + "magia brilha mais forte.",
                        "Every spell grants $(l)Mastery$() XP; damage, healing and specialty abilities grant "
                        + "more. Mastery goes from 0 to " + max + " and changes the base kit in $(l)steps of "
                        + lv(1) + "$(): at each step, Blast, Hex, Telekinesis and Flight gain a new form. "
                        + "In between, the Blast hits a little harder each level and your magic shines "
                        + "brighter.")
                .text("$(li)" + lv(0) + ": Rajada, Hex de 1 efeito, puxar itens, Queda Suave"
                        + "$(li)" + lv(1) + ": Rajada carregada, agarrar mobs pequenos, Planar"
                        + "$(li)" + lv(2) + ": ricochete, Hex de 2 efeitos, Salto Duplo"
                        + "$(li)" + lv(3) + ": Rajada em cone, Hex em área, Levitação"
                        + "$(li)" + lv(4) + ": feixe, Hex de 3 efeitos, voo sustentado"
                        + "$(li)" + lv(5) + ": Rajada que atravessa, Hex de Realidade, voo pleno"
                        + "$(br2)Detalhes em " + link("feiticaria_base/rajada", "Feitiçaria Base") + ".",
                        "$(li)" + lv(0) + ": Blast, 1-effect Hex, pulling items, Soft Fall"
                        + "$(li)" + lv(1) + ": charged Blast, grabbing small mobs, Glide"
                        + "$(li)" + lv(2) + ": ricochet, 2-effect Hex, Double Jump"
                        + "$(li)" + lv(3) + ": cone Blast, area Hex, Levitation"
                        + "$(li)" + lv(4) + ": beam, 3-effect Hex, sustained flight"
                        + "$(li)" + lv(5) + ": piercing Blast, Reality Hex, full flight"
                        + "$(br2)Details in " + link("feiticaria_base/rajada", "Base Witchcraft") + ".")
                .text("Mas há um $(l)teto$(): ele começa em " + cap + ". Chegando nele, o XP para "
                        + "de render até você completar o Caminho das Bruxas (passo 7)."
                        + next("primeiros_passos/passo_5", "5. Sua Especialidade"),
                        "But there is a $(l)cap$(): it starts at " + cap + ". Once you reach it, XP stops "
                        + "counting until you complete the Witches' Road (step 7)."
                        + nextEn("primeiros_passos/passo_5", "5. Your Specialty"));

        // The five rank names and the five starting actives are literal text. They repeat what the
        // SPECS slot-key texts say for each specialty, so renaming a starting ability means
        // editing both places.
        book.entry(c, "passo_5",
                "5. Sua Especialidade", "5. Your Specialty", "minecraft:nether_star")
                .text("Cada especialidade tem 5 ranks: I Aprendiz, II Praticante, III Adepta, IV Mestra "
                        + "e V Suprema. Cada rank libera habilidades: as $(l)passivas$() estão sempre "
                        + "ligadas, as $(l)ativas$() vão para a roda. Desde o rank I você tem uma ativa "
                        + "no " + key("key.privera.slot_1") + ":"
                        + "$(li)Divinação: Pressentir (acha minérios e biomas)"
                        + "$(li)Poções: Coquetel Instável (nuvem de veneno)"
                        + "$(li)Proteção: Palma (escudo que apara)"
                        + "$(li)Verde: Chicote de Vinhas"
                        + "$(li)Espírito: Drenar",
                        "Each specialty has 5 ranks: I Apprentice, II Practitioner, III Adept, IV Master and "
                        + "V Supreme. Each rank unlocks abilities: $(l)passives$() are always on, $(l)actives$"
                        + "() go to the wheel. From rank I you have an active on " + key("key.privera.slot_1")
                        + ":"
                        + "$(li)Divination: Sense (finds ores and biomes)"
                        + "$(li)Potions: Unstable Cocktail (a poison cloud)"
                        + "$(li)Protection: Palm (a parrying shield)"
                        + "$(li)Green: Vine Whip"
                        + "$(li)Spirit: Drain")
                .text("A seção " + link("especialidades/equilibrio", "As Cinco Especialidades")
                        + " explica o papel de cada uma e lista as habilidades em ordem de rank."
                        + next("primeiros_passos/passo_6", "6. O Primeiro Rank"),
                        "The " + link("especialidades/equilibrio", "Five Specialties")
                        + " section explains each one's role and lists the abilities in rank order."
                        + nextEn("primeiros_passos/passo_6", "6. Your First Rank"));

        // Rank thresholds come from Rank.*.minMastery() and the raw amount from
        // RANK_PRATICANTE_RAW, the same sources as the Ranks page in fundamentals. The
        // per-specialty raw materials are literals. The third page links to oficios/oficios, the
        // priority entry of the Crafts category.
        book.entry(c, "passo_6",
                "6. O Altar e o Primeiro Rank", "6. The Altar and Your First Rank", "privera:nucleo_do_altar")
                .text("Subir de rank é um ritual. Monte o " + link("altar/altar", "Altar")
                        + " (3×3: núcleo no centro, velas nos cantos, sal nas laterais), tenha Maestria "
                        + Rank.PRATICANTE.minMastery() + " e junte $(l)"
                        + PriveraConfig.RANK_PRATICANTE_RAW.v()
                        + " do material bruto$() da sua especialidade:"
                        + "$(li)Divinação: ametista"
                        + "$(li)Poções: verruga do Nether"
                        + "$(li)Proteção: quartzo"
                        + "$(li)Verde: muda"
                        + "$(li)Espírito: areia das almas",
                        "Ranking up is a ritual. Build the " + link("altar/altar", "Altar")
                        + " (3×3: core in the center, candles on the corners, salt on the sides), reach "
                        + "Mastery " + Rank.PRATICANTE.minMastery() + " and gather $(l)"
                        + PriveraConfig.RANK_PRATICANTE_RAW.v()
                        + " of your specialty's raw material$():"
                        + "$(li)Divination: amethyst shard"
                        + "$(li)Potions: nether wart"
                        + "$(li)Protection: quartz"
                        + "$(li)Green: sapling"
                        + "$(li)Spirit: soul sand")
                .text("Ponha o material no núcleo (um clique por item) e ative com a mão vazia. Depois "
                        + "vêm Adepta (Maestria " + Rank.ADEPTA.minMastery() + ", material refinado), "
                        + "Mestra (" + Rank.MESTRA.minMastery() + ") e Suprema (" + Rank.SUPREMA.minMastery()
                        + "); a receita de cada um está no fim da seção da sua especialidade."
                        + next("primeiros_passos/passo_7", "7. O Teto e o Caminho"),
                        "Place the material on the core (one click per item) and activate it with an empty "
                        + "hand. Then come Adept (Mastery " + Rank.ADEPTA.minMastery() + ", refined "
                        + "material), Master (" + Rank.MESTRA.minMastery() + ") and Supreme ("
                        + Rank.SUPREMA.minMastery() + "); each recipe is in your specialty's section."
                        + nextEn("primeiros_passos/passo_7", "7. The Cap and the Road"))
                .text("$(l)Sem minerar:$() faltou algum material? Os " + link("oficios/oficios", "Ofícios")
                        + " fazem no Altar, com Essência, o que o Minecraft só dá cavando ou caçando: a "
                        + "verruga, o quartzo e a areia das almas do rank II, os refinados, os puros, "
                        + "pérolas, diamantes e crânios. Qualquer bruxa faz qualquer ofício sozinha; a "
                        + "especialidade de afinidade rende o dobro.",
                        "$(l)No mining:$() missing a material? The " + link("oficios/oficios", "Crafts")
                        + " make at the Altar, with Essence, what Minecraft only gives through digging or "
                        + "hunting: the rank II wart, quartz and soul sand, refined and pure materials, "
                        + "pearls, diamonds and skulls. Any witch can do any craft alone; the affinity "
                        + "specialty yields double.");

        // Uses cap, perPath, max and the paths count computed above. For example, with cap 50,
        // perPath 10 and max 100, it reads "+10 cap" and "5 Roads to reach Mastery 100". The
        // caminho/balada link targets the Ballad entry built in road.
        book.entry(c, "passo_7",
                "7. O Teto e o Caminho", "7. The Cap and the Road", "privera:gloria_do_caminho")
                .text("Na Maestria " + cap + " o XP para. Para quebrar o teto, cante a "
                        + link("caminho/balada", "Balada") + " no Altar com as 5 especialidades "
                        + "presentes: ela leva o círculo ao $(l)Caminho das Bruxas$(), 5 provações e um "
                        + "guardião onde morrer é o fim da run. Cada participante que chega ao fim "
                        + "ganha uma $(l)Glória do Caminho$(): +" + perPath + " de teto. São "
                        + paths + " Caminhos até a Maestria " + max + ".",
                        "At Mastery " + cap + " XP stops. To break the cap, sing the "
                        + link("caminho/balada", "Ballad") + " at the Altar with all 5 specialties "
                        + "present: it takes the circle to the $(l)Witches' Road$(), 5 trials and a "
                        + "guardian where dying ends the run. Every participant who reaches the end "
                        + "earns a $(l)Glory of the Road$(): +" + perPath + " cap. It takes "
                        + paths + " Roads to reach Mastery " + max + ".")
                .text("Sozinha? $(l)Efígies$() (feno + 4 refinados) representam as especialidades que "
                        + "faltam, deixando a provação delas mais difícil."
                        + next("primeiros_passos/passo_8", "8. O Que Vem Depois"),
                        "Alone? $(l)Effigies$() (hay + 4 refined) stand in for the missing specialties, "
                        + "making their trials harder."
                        + nextEn("primeiros_passos/passo_8", "8. What Comes Next"));

        // Last step, so it has no next footer. lv(4) is the sustained-flight tier from the Flight
        // page, used here as the point up to which the Broom is useful. The four links point to
        // the Cauldron, Robes, Broom, Wundagore and Coven entries built later in build.
        book.entry(c, "passo_8",
                "8. O Que Vem Depois", "8. What Comes Next", "privera:livro_dos_vishanti")
                .text("$(l)Cedo$() (ranks I e II): " + link("caldeirao/caldeirao", "Caldeirão")
                        + " para poções, " + link("trajes/tecidos", "Trajes") + " para mais Essência, "
                        + "a " + link("gadgets/vassoura", "Vassoura") + " para voar antes da Maestria "
                        + lv(4) + " e o Grimório do Coven."
                        + "$(br2)$(l)Meio$() (III e IV): Bordado, Foco e Fluxo no Altar, "
                        + "amuletos, encantamentos do coven e o Livro de Cagliostro.",
                        "$(l)Early$() (ranks I and II): the " + link("caldeirao/caldeirao", "Cauldron")
                        + " for potions, " + link("trajes/tecidos", "Robes") + " for more Essence, "
                        + "the " + link("gadgets/vassoura", "Broom") + " to fly before Mastery " + lv(4)
                        + " and the Coven Grimoire."
                        + "$(br2)$(l)Middle$() (III and IV): Embroidery, Focus and Flow at the Altar, "
                        + "amulets, coven enchantments and the Book of Cagliostro.")
                .text("$(l)Fim$() (V): o Livro dos Vishanti, o "
                        + link("wundagore/monte", "Monte Wundagore") + ", Chthon e o Darkhold."
                        + "$(br2)Jogando com amigas? Formem um " + link("coven/coven", "Coven")
                        + ": Essência compartilhada, auras e ritos que só saem juntas.",
                        "$(l)Late$() (V): the Book of the Vishanti, " + link("wundagore/monte", "Mount Wundagore")
                        + ", Chthon and the Darkhold."
                        + "$(br2)Playing with friends? Form a " + link("coven/coven", "Coven")
                        + ": shared Essence, auras and rites that only happen together.");
    }

    /**
     * Reference category that restates in full the rules First Steps introduces, using the same
     * config reads, so a rule changed in one category should be checked in the other. Only the
     * Essence and Mastery pages and the Ranks list pull values from code; the Controls, On/Off,
     * Free Hand, Visible Magic, Targets and Commands pages are literal text.
     */
    private static void fundamentals(Book b) {
        // Category id fundamentos is the prefix of the fundamentos/ranks link written in the
        // Mastery entry of this same method.
        var c = b.category("fundamentos",
                "Regras da Magia", "Rules of Magic", "Consulta: Essência, Maestria, ranks, controles e as regras da magia.", "Reference: Essence, Mastery, ranks, controls and the rules of magic.", "privera:diario_da_bruxa");
        // The same three config reads as in firstSteps, done again here as locals for the Mastery
        // entry.
        int cap = PriveraConfig.MASTERY_INITIAL_CAP.v();
        int perPath = PriveraConfig.MASTERY_CAP_PER_PATH.v();
        int max = PriveraConfig.MASTERY_MAX.v();
        // The icon, the spotlight item and both crafting arguments all use the diary's id
        // "privera:diario_da_bruxa", as does the category icon. Renaming the item means changing
        // all of these strings together. Only this entry calls priority(). The
        // book-and-amethyst-shard recipe in the text is written by hand, so it has to be kept in
        // step with the actual recipe.
        b.entry(c, "despertar", "O Despertar", "The Awakening", "privera:diario_da_bruxa").priority()
                .spotlight("privera:diario_da_bruxa",
                        "Na primeira entrada no mundo você recebe este diário. Ao abri-lo pela primeira vez, "
                                + "a tela de $(l)Despertar$() pergunta qual é a sua especialidade: compare as "
                                + "cinco (papel, perfil, Rajada, fraqueza) e escolha, ou sorteie.",
                        "You get this diary the first time you join the world. The first time you open it, "
                                + "the $(l)Awakening$() screen asks for your specialty: compare the five "
                                + "(role, profile, Blast, weakness) and pick one, or roll.")
                .text("A especialidade define a cor da sua magia, as habilidades e o visual "
                                + "do traje. Trocar depois exige o ritual de $(l)Renascimento$(), que zera o "
                                + "rank mas mantém a Maestria."
                                + "$(br2)Esc fecha a escolha sem decidir: o diário a abre de novo. "
                                + "Perdeu o diário? Faça outro com um livro e um fragmento de ametista.",
                        "Your specialty sets your magic color, abilities and robe look. "
                                + "Changing later needs the $(l)Rebirth$() ritual, which resets your rank "
                                + "but keeps Mastery."
                                + "$(br2)Esc closes the choice without deciding: the diary opens it again. "
                                + "Lost the diary? Craft another from a book and an amethyst shard.")
                .crafting("privera:diario_da_bruxa", "privera:diario_da_bruxa");
        // Regeneration is described as ESSENCE_REGEN_FLAT plus ESSENCE_REGEN_MAX_FRACTION of the
        // maximum. The fraction is multiplied by 100.0 and concatenated as a double, so 0.25
        // prints as 25.0. fillMinutes runs for both the base and the hard maximum, giving two
        // refill times. The respawn fraction is rounded to a whole percent, so 0.25 prints 25.
        b.entry(c, "essencia", "Essência", "Essence", "minecraft:amethyst_shard")
                .text("A $(l)Essência$() é o único recurso da feitiçaria. Começa com " + PriveraConfig.ESSENCE_BASE_MAX.v()
                                + " de máximo e pode chegar a " + PriveraConfig.ESSENCE_HARD_MAX.v()
                                + " (Foco, trajes, Abundância Roubada e o Coração de Chthon)."
                                + "$(br2)Regenera a cada segundo " + PriveraConfig.ESSENCE_REGEN_FLAT.v() + " "
                                + "mais " + PriveraConfig.ESSENCE_REGEN_MAX_FRACTION.v() * 100.0 + "% do máximo "
                                + "(com " + PriveraConfig.ESSENCE_BASE_MAX.v() + ", enche em ~"
                                + fillMinutes(PriveraConfig.ESSENCE_BASE_MAX.v(), true) + "; com "
                                + PriveraConfig.ESSENCE_HARD_MAX.v() + ", em ~"
                                + fillMinutes(PriveraConfig.ESSENCE_HARD_MAX.v(), true) + "); "
                                + dec(PriveraConfig.ESSENCE_NIGHT_MULT.v(), true) + "× à noite e "
                                + dec(PriveraConfig.ESSENCE_FULL_MOON_MULT.v(), true) + "× em lua cheia. "
                                + "Todo gasto (feitiço, canal, Vassoura, ritual) para a regeneração até "
                                + secs(PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v(), true) + " depois do último. "
                                + "A Vela de Foco, o ritual de Fluxo, os trajes e a poção Maré de Essência aceleram "
                                + "a regeneração. A bruxa Espírito regenera só metade: ela vive de drenar."
                                + "$(br2)Ao renascer depois de morrer, a Essência volta a pelo menos "
                                + Math.round(PriveraConfig.ESSENCE_RESPAWN_FRACTION.v() * 100.0) + "% do máximo.",
                        "$(l)Essence$() is witchcraft's only resource. It starts at " + PriveraConfig.ESSENCE_BASE_MAX.v()
                                + " maximum and can reach " + PriveraConfig.ESSENCE_HARD_MAX.v()
                                + " (Focus, robes, Stolen Abundance and the Heart of Chthon)."
                                + "$(br2)Every second it regenerates " + PriveraConfig.ESSENCE_REGEN_FLAT.v()
                                + " plus " + PriveraConfig.ESSENCE_REGEN_MAX_FRACTION.v() * 100.0
                                + "% of the maximum (at " + PriveraConfig.ESSENCE_BASE_MAX.v()
                                + " it fills in ~" + fillMinutes(PriveraConfig.ESSENCE_BASE_MAX.v(), false)
                                + "; at " + PriveraConfig.ESSENCE_HARD_MAX.v() + ", in ~"
                                + fillMinutes(PriveraConfig.ESSENCE_HARD_MAX.v(), false) + "); "
                                + dec(PriveraConfig.ESSENCE_NIGHT_MULT.v(), false) + "× at night and "
                                + dec(PriveraConfig.ESSENCE_FULL_MOON_MULT.v(), false) + "× under a full moon. "
                                + "Every spend (spell, channel, Broom, ritual) stops regeneration until "
                                + secs(PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v(), false) + " after the last "
                                + "one. The Focus Candle, the Flow ritual, robes and the Essence Tide potion "
                                + "speed it up. The Spirit witch regenerates only half: she lives off draining."
                                + "$(br2)When you respawn after dying, Essence comes back to at least "
                                + Math.round(PriveraConfig.ESSENCE_RESPAWN_FRACTION.v() * 100.0) + "% of the maximum.");
        // XP per level is shown as the formula MASTERY_XP_LEVEL_BASE + MASTERY_XP_LEVEL_STEP ×
        // level, not as a computed table. The cost reduction is a fraction rounded to a whole
        // percent, so 0.4 shows 40. The links target fundamentos/ranks in this category and
        // grimorios/estudo, built by grimoires.
        b.entry(c, "maestria", "Maestria", "Mastery", "minecraft:experience_bottle")
                .text("A $(l)Maestria$() vai de 0 a " + max + " e evolui o kit base em $(l)patamares$(): "
                                + lv(0) + ", " + lv(1) + ", " + lv(2) + ", " + lv(3) + ", " + lv(4) + " e "
                                + lv(5) + ". Todo feitiço dá XP; dano causado, curas e habilidades da "
                                + "especialidade dão bônus. O XP para o próximo nível é "
                                + PriveraConfig.MASTERY_XP_LEVEL_BASE.v() + " + "
                                + PriveraConfig.MASTERY_XP_LEVEL_STEP.v() + " × nível."
                                + "$(br2)Dentro de um patamar nada some: a Rajada ganha dano a cada nível "
                                + "(sem chegar ao do próximo patamar) e o brilho e a luz da magia crescem.",
                        "$(l)Mastery$() goes from 0 to " + max + " and evolves the base kit in $(l)steps$(): "
                                + lv(0) + ", " + lv(1) + ", " + lv(2) + ", " + lv(3) + ", " + lv(4) + " and "
                                + lv(5) + ". Every spell grants XP; damage dealt, healing and specialty "
                                + "abilities give bonuses. XP to the next level is "
                                + PriveraConfig.MASTERY_XP_LEVEL_BASE.v() + " + "
                                + PriveraConfig.MASTERY_XP_LEVEL_STEP.v() + " × level."
                                + "$(br2)Within a step nothing is wasted: the Blast gains damage every level "
                                + "(never reaching the next step's) and the glow and light of your magic grow.")
                .text("O nível tem um $(l)teto$(): começa em " + cap + " e sobe +" + perPath + " a cada Caminho "
                                + "das Bruxas completado, até " + max + ". Usar magia leva você ao teto; o "
                                + "Caminho quebra o teto."
                                + "$(br2)A Maestria também libera os ranks e os feitiços de grimório: veja "
                                + link("fundamentos/ranks", "Ranks") + " e "
                                + link("grimorios/estudo", "Estudo") + ".",
                        "The level has a $(l)cap$(): it starts at " + cap + " and rises +" + perPath
                                + " for every Witches' Road completed, up to " + max + ". Using magic "
                                + "takes you to the cap; the Road breaks it."
                                + "$(br2)Mastery also unlocks ranks and grimoire spells: see "
                                + link("fundamentos/ranks", "Ranks") + " and "
                                + link("grimorios/estudo", "Study") + ".")
                .text("$(l)Magia mais barata$(): cada nível de Maestria reduz o custo de Essência de todo "
                                + "feitiço (ativas, kit base e o que gasta por segundo), até "
                                + Math.round(PriveraConfig.MASTERY_COST_REDUCTION.v() * 100.0) + "% a menos na "
                                + "Maestria " + max + ". Rituais e o Caldeirão cobram o valor cheio; a "
                                + link("gadgets/vassoura", "Vassoura") + " tem a própria curva.",
                        "$(l)Cheaper magic$(): every Mastery level lowers the Essence cost of every spell "
                                + "(actives, the base kit and anything paid per second), down to "
                                + Math.round(PriveraConfig.MASTERY_COST_REDUCTION.v() * 100.0) + "% less "
                                + "at Mastery " + max + ". Rituals and the Cauldron charge the full price; "
                                + "the " + link("gadgets/vassoura", "Broom") + " has its own curve.");
        // The rank count, the five rank names and their Roman numerals are literal text. Only the
        // Mastery thresholds, from Rank, and the material amounts, from PriveraConfig, come from
        // code. The list starts at rank II, and Mestra is the only rank that shows two amounts,
        // refined plus pure. Reordering or renaming the Rank constants means checking these lines
        // in both languages.
        b.entry(c, "ranks", "Ranks", "Ranks", "privera:cristal_vidente")
                .text("Cada especialidade tem 5 ranks: I Aprendiz, II Praticante, III Adepta, IV Mestra "
                                + "e V Suprema. Subir é um ritual no Altar com o material de afinidade "
                                + "e exige Maestria mínima."
                                + "$(li)II Praticante: Maestria " + Rank.PRATICANTE.minMastery() + ", "
                                + PriveraConfig.RANK_PRATICANTE_RAW.v() + " bruto"
                                + "$(li)III Adepta: Maestria " + Rank.ADEPTA.minMastery() + ", "
                                + PriveraConfig.RANK_ADEPTA_REFINED.v() + " refinado"
                                + "$(li)IV Mestra: Maestria " + Rank.MESTRA.minMastery() + ", "
                                + PriveraConfig.RANK_MESTRA_REFINED.v() + " refinado + "
                                + PriveraConfig.RANK_MESTRA_PURE.v() + " puro"
                                + "$(li)V Suprema: Maestria " + Rank.SUPREMA.minMastery() + ", "
                                + PriveraConfig.RANK_SUPREMA_PURE.v() + " puro",
                        "Each specialty has 5 ranks: I Apprentice, II Practitioner, III Adept, IV Master "
                                + "and V Supreme. Ranking up is an Altar ritual with affinity material and "
                                + "needs minimum Mastery."
                                + "$(li)II Practitioner: Mastery " + Rank.PRATICANTE.minMastery() + ", "
                                + PriveraConfig.RANK_PRATICANTE_RAW.v() + " raw"
                                + "$(li)III Adept: Mastery " + Rank.ADEPTA.minMastery() + ", "
                                + PriveraConfig.RANK_ADEPTA_REFINED.v() + " refined"
                                + "$(li)IV Master: Mastery " + Rank.MESTRA.minMastery() + ", "
                                + PriveraConfig.RANK_MESTRA_REFINED.v() + " refined + "
                                + PriveraConfig.RANK_MESTRA_PURE.v() + " pure"
                                + "$(li)V Supreme: Mastery " + Rank.SUPREMA.minMastery() + ", "
                                + PriveraConfig.RANK_SUPREMA_PURE.v() + " pure")
                .text("Cada rank libera habilidades novas e melhora algumas antigas (o Coquetel Instável, "
                                + "por exemplo, cresce a cada rank). As passivas estão sempre ativas; "
                                + "as ativas você escolhe no Grimório (V) e conjura com o R.",
                        "Each rank unlocks new abilities and improves some old ones (the Unstable "
                                + "Cocktail, for instance, grows every rank). Passives are always on; "
                                + "you pick actives in the Grimoire (V) and cast them with R.");
        // Unlike the Essence entry, every number on these pages is literal text: 60% for one free
        // hand, 15 Essence and 4 s for Dodge, half a second of global cooldown, and the 15 s
        // window and 3 s immunity for repeated control. None of them is read from PriveraConfig,
        // so a gameplay change to any of them has to be copied here by hand, in both strings. key
        // takes key mapping ids. "key.use", "key.jump" and "key.sneak" are Minecraft's own; the
        // "key.privera." ones belong to this mod and must stay equal to the ids those mappings
        // are registered with.
        b.entry(c, "controles", "Controles", "Controls", "minecraft:feather")
                .text("As duas mãos conjuram: duas livres = força total, uma = 60%, nenhuma = sem "
                                + "magia (tocha, totem e gadgets não ocupam)."
                                + "$(li)" + key("key.use") + ": $(l)Rajada$() (segurar carrega; "
                                + "Shift + segurar, feixe)"
                                + "$(li)" + key("key.privera.telecinese") + ": $(l)Hex e Telecinese$(): "
                                + "toque numa criatura = Hex; toque no vazio ou com Shift = puxa itens "
                                + "e XP; segurar = Telecinese"
                                + "$(li)" + key("key.jump") + " no ar: $(l)Voo$()"
                                + "$(li)" + key("key.privera.slot_1") + ": $(l)Conjurar$() a magia "
                                + "escolhida (toque lança na mira; segurar mostra a prévia; com Shift no "
                                + "aperto, a versão alternativa)"
                                + "$(li)" + key("key.sneak") + " + " + key("key.jump") + " no chão "
                                + "andando: $(l)Esquiva$()"
                                + "$(li)" + key("key.privera.wheel") + ": segurar = Grimório (solte sobre a "
                                + "magia para escolher); toque = o Grimório fica aberto"
                                + "$(li)" + key("key.privera.toggle_magic") + ": liga e desliga a Rajada do "
                                + "clique direito",
                        "Both hands cast: two free = full power, one = 60%, none = no spells "
                                + "(torches, totems and gadgets don't count)."
                                + "$(li)" + key("key.use") + ": $(l)Blast$() (hold to charge; "
                                + "Shift + hold, beam)"
                                + "$(li)" + key("key.privera.telecinese") + ": $(l)Hex & Telekinesis$(): "
                                + "tap a creature = Hex; tap the air or with Shift = pull items and XP; "
                                + "hold = Telekinesis"
                                + "$(li)" + key("key.jump") + " in the air: $(l)Flight$()"
                                + "$(li)" + key("key.privera.slot_1") + ": $(l)Cast$() the chosen spell "
                                + "(tap casts at the crosshair; hold shows the preview; Shift on the press "
                                + "= alternate version)"
                                + "$(li)" + key("key.sneak") + " + " + key("key.jump") + " on the ground "
                                + "while moving: $(l)Dodge$()"
                                + "$(li)" + key("key.privera.wheel") + ": hold = Grimoire (release over a "
                                + "spell to pick it); tap = the Grimoire stays open"
                                + "$(li)" + key("key.privera.toggle_magic") + ": toggle the right-click Blast")
                .text("$(l)Combate$()"
                                + "$(li)$(l)Esquiva$(): avanço curto para onde você anda, alguns instantes "
                                + "sem levar dano (golpes, flechas, magia) e corta o que te prende: "
                                + "Grilhão, raízes, o fio de outra bruxa. Custa 15 de Essência, recarga "
                                + "de 4 s. Não sai com bloco na mão (para quem constrói na beirada)."
                                + "$(li)Entre duas ativas há meio segundo de $(l)recarga global$(); "
                                + "a Rajada, o Hex e a Telecinese ficam fora dela."
                                + "$(li)Em jogadoras, o mesmo controle (paralisia, raízes, silêncio, "
                                + "Grilhão) repetido em 15 s dura metade, depois um quarto, e então "
                                + "ela fica 3 s imune.",
                        "$(l)Combat$()"
                                + "$(li)$(l)Dodge$(): a short dash where you're moving, a few moments "
                                + "without taking damage (hits, arrows, magic), and it breaks whatever "
                                + "holds you: Shackle, roots, another witch's tether. Costs 15 Essence, "
                                + "4 s cooldown. It doesn't trigger with a block in hand (for builders "
                                + "at the edge)."
                                + "$(li)Two actives are half a second apart (a $(l)global cooldown$()); "
                                + "Blast, Hex and Telekinesis are outside it."
                                + "$(li)On players, the same control (paralysis, roots, silence, Shackle) "
                                + "repeated within 15 s lasts half, then a quarter, and then she is "
                                + "immune for 3 s.")
                .text("$(l)O Grimório$() (segure " + key("key.privera.wheel") + ") abre por cima do jogo: você "
                                + "continua andando e fugindo. Aponte a magia com o mouse (ou gire a rodinha) e "
                                + "solte " + key("key.privera.wheel") + ": ela vai para o "
                                + key("key.privera.slot_1") + ". O clique esquerdo escolhe e fecha; o direito "
                                + "fecha sem mudar nada; apertar " + key("key.privera.slot_1") + " com o "
                                + "Grimório aberto escolhe a apontada e já a conjura."
                                + "$(br2)Ao lado aparece o que a magia apontada faz, como se usa, o custo e a "
                                + "recarga; à esquerda ficam as $(l)passivas$() (aponte para ler). Um toque "
                                + "rápido em " + key("key.privera.wheel") + " deixa o Grimório aberto até você "
                                + "escolher (clique, ou a mesma tecla de novo)."
                                + "$(br2)Embaixo ficam os atalhos sem tecla: capuz, mão livre, Rajada, Jornada "
                                + "e a Mochila."
                                + "$(br2)$(l)Mira assistida:$() feitiços de um alvo pegam a criatura mais perto "
                                + "do centro da mira, mesmo sem acertar em cheio.",
                        "$(l)The Grimoire$() (hold " + key("key.privera.wheel") + ") opens over the game: "
                                + "you keep walking and dodging. Point at a spell with the mouse "
                                + "(or scroll) and release " + key("key.privera.wheel") + ": it goes on "
                                + key("key.privera.slot_1") + ". Left click picks and closes; right click "
                                + "closes without changes; pressing " + key("key.privera.slot_1") + " with the "
                                + "Grimoire open picks the highlighted spell and casts it at once."
                                + "$(br2)Beside it you see what the highlighted spell does, how to use it, "
                                + "its cost and cooldown; on the left are your $(l)passives$() (point to read). "
                                + "A quick tap on " + key("key.privera.wheel") + " leaves the Grimoire open "
                                + "until you pick (click, or the same key again)."
                                + "$(br2)Below are the keyless shortcuts: hood, free hand, Blast, Journey "
                                + "and the Backpack."
                                + "$(br2)$(l)Aim assist:$() single-target spells take the creature nearest "
                                + "the crosshair, even without a perfect hit.")
                .text("Todas as teclas ficam em Controles, na categoria Witches' Road. Se uma bater com "
                                + "outro mod, o jogo avisa no chat ao entrar."
                                + "$(br2)Com item na mão, o clique direito é do item (comer, colocar bloco); "
                                + "a Rajada sai com " + key("key.privera.force_cast") + " + clique. "
                                + "Palma e Drenar agem enquanto você segura " + key("key.privera.slot_1") + ". "
                                + "O Pressentir abre uma segunda roda para escolher o alvo."
                                + "$(br2)$(l)Silenciada$(), só o Voo funciona.",
                        "Every key is under Controls, in the Witches' Road category. If one clashes "
                                + "with another mod, the game warns you in chat when you join."
                                + "$(br2)With an item in hand, right click belongs to the item (eat, place "
                                + "a block); the Blast fires with " + key("key.privera.force_cast") + " + "
                                + "click. Palm and Drain act while you hold " + key("key.privera.slot_1") + ". "
                                + "Sense opens a second wheel to pick a target."
                                + "$(br2)While $(l)Silenced$(), only Flight works.");
        // The command spellings /magia ligar|desligar and /magic on|off repeat those on passo_1
        // and on the Commands page, all as literals. The toggle key is passed through key with the
        // same mapping id as passo_1.
        b.entry(c, "ligar_desligar", "Ligar e Desligar a Magia", "Turning Magic On and Off", "minecraft:lever")
                .text("Aperte " + key("key.privera.toggle_magic") + " (ou o atalho da roda) para "
                                + "desligar só a $(l)Rajada do clique direito$(): o clique volta a ser do "
                                + "item, e o Hex, as ativas, a Esquiva e o Voo continuam. "
                                + key("key.privera.force_cast") + " + clique ainda solta a Rajada. "
                                + "O HUD mostra \"Rajada desligada\"."
                                + "$(br2)Para desligar tudo, use $(l)/magia desligar$() (e $(l)/magia ligar$(); "
                                + "servem para qualquer jogador). Desligada:"
                                + "$(li)o clique direito, o pulo e as teclas voltam a ser só do Minecraft"
                                + "$(li)nada de Rajada, Hex, Telecinese, ativas ou Voo"
                                + "$(li)passivas, Essência, rituais e o Caldeirão continuam"
                                + "$(br2)Com tudo desligado, " + key("key.privera.toggle_magic")
                                + " liga de novo. Os dois estados ficam salvos.",
                        "Press " + key("key.privera.toggle_magic") + " (or the wheel shortcut) to turn off "
                                + "only the $(l)right-click Blast$(): the click belongs to the item again, "
                                + "and Hex, actives, Dodge and Flight keep working. "
                                + key("key.privera.force_cast") + " + click still fires the Blast. "
                                + "The HUD shows \"Blast off\"."
                                + "$(br2)To turn everything off, use $(l)/magic off$() (and $(l)/magic on$(); "
                                + "available to every player). While off:"
                                + "$(li)right click, jump and keys belong to Minecraft only"
                                + "$(li)no Blast, Hex, Telekinesis, actives or Flight"
                                + "$(li)passives, Essence, rituals and the Cauldron keep working"
                                + "$(br2)With everything off, " + key("key.privera.toggle_magic") + " turns "
                                + "it back on. Both states are saved.");
        // The 60% figure appears again here as a literal, matching the Controls page and passo_2.
        // key.privera.lock_hand is a mapping id like the others, and the slot range [1-9] is
        // literal text.
        b.entry(c, "mao_livre", "Mão Livre", "Free Hand", "minecraft:tripwire_hook")
                .text("A magia sai das mãos, e um item que você apanhou do chão sem querer ocupa a mão "
                                + "e corta a força para 60%. A $(l)mão livre$() resolve: um slot da "
                                + "hotbar travado que $(l)nunca$() recebe itens apanhados. Eles vão "
                                + "para o próximo slot vazio, ou ficam no chão se não houver outro."
                                + "$(br2)O slot travado tem uma moldura e um cadeado na cor da sua magia.",
                        "Magic comes from your hands, and an item picked up by accident takes a hand "
                                + "and cuts your power to 60%. The $(l)free hand$() fixes that: a locked "
                                + "hotbar slot that $(l)never$() receives picked-up items. They go to the "
                                + "next empty slot, or stay on the ground if there is none."
                                + "$(br2)The locked slot has a frame and a padlock in your magic's color.")
                .text("Atalho $(l)Mão livre$() da roda (ou a tecla " + key("key.privera.lock_hand")
                                + ", se você puser uma em Controles):"
                                + "$(li)sem trava: trava o slot em que você está"
                                + "$(li)no slot travado: destrava"
                                + "$(li)em outro slot: volta para a mão livre (bom para trocar da espada "
                                + "para a magia)"
                                + "$(li)com Shift: muda a trava para o slot atual"
                                + "$(br2)Também: $(l)/magia travar [1-9]$() e $(l)/magia destravar$(). "
                                + "Você ainda pode pôr um item ali de propósito.",
                        "The wheel's $(l)Free hand$() shortcut (or the " + key("key.privera.lock_hand")
                                + " key, if you bind one in Controls):"
                                + "$(li)no lock: locks the slot you are on"
                                + "$(li)on the locked slot: unlocks"
                                + "$(li)on another slot: jumps back to the free hand (handy to swap from "
                                + "sword to magic)"
                                + "$(li)with Shift: moves the lock to the current slot"
                                + "$(br2)Also: $(l)/magic lock [1-9]$() and $(l)/magic unlock$(). "
                                + "You can still put an item there on purpose.");
        // The keys of privera-client.toml are named here as literal text. Renaming a client
        // config key needs the same rename in both strings.
        b.entry(c, "magia_visivel", "Magia Visível", "Visible Magic", "minecraft:glowstone_dust")
                .text("Ao conjurar, suas mãos acendem na cor da especialidade e apagam depois de alguns "
                                + "segundos sem magia. O Hex acende os olhos; a Telecinese e o Voo "
                                + "acendem olhos e mãos. A luz da magia ilumina o ambiente em volta, e a "
                                + "Rajada em voo ilumina o caminho."
                                + "$(br2)Quanto maior a $(l)Maestria$(), mais forte é o brilho: mãos mais "
                                + "acesas, faíscas maiores, Rajadas maiores e mais luz no ambiente.",
                        "When you cast, your hands light up in your specialty's color and go out after "
                                + "a few seconds without magic. Hex lights your eyes; Telekinesis and "
                                + "Flight light eyes and hands. The magic's light brightens your "
                                + "surroundings, and a flying Blast lights its path."
                                + "$(br2)The higher your $(l)Mastery$(), the stronger the glow: brighter "
                                + "hands, bigger sparks, bigger Blasts and more light around you.")
                .text("No arquivo $(l)privera-client.toml$() você ajusta:"
                                + "$(li)screen_effects: brilho e zoom da carga (0 desliga)"
                                + "$(li)camera_shake: tremor da câmera"
                                + "$(li)hand_glow_seconds: tempo das mãos acesas"
                                + "$(li)dynamic_light: a magia ilumina o ambiente",
                        "In $(l)privera-client.toml$() you can set:"
                                + "$(li)screen_effects: charge glow and zoom (0 turns it off)"
                                + "$(li)camera_shake: camera shake"
                                + "$(li)hand_glow_seconds: how long hands stay lit"
                                + "$(li)dynamic_light: magic lights up the area");
        // Every number on these three pages is literal, including the 15-second window after you
        // attack a sister. The entry id "alvos" is also used by the Divination extras in a
        // different category, so a link has to carry the category prefix to tell them apart.
        b.entry(c, "alvos", "Quem a Magia Atinge", "Who Magic Hits", "minecraft:target")
                .text("O coven $(l)não protege$() de um golpe mirado: o autocontrole é seu. Hex, Drenar, Rajada, "
                                + "lanças, raios, cones e atropelos acertam qualquer jogadora que o PvP do "
                                + "servidor e os times permitirem, até uma irmã. Criativo e espectador, nunca. "
                                + "Sua magia nunca fere você, suas invocações nem seus bichos.",
                        "The coven does $(l)not protect$() against an aimed hit: self-control is on you. "
                                + "Hex, Drain, Blast, lances, bolts, cones and charges hit any player the "
                                + "server's PvP and teams allow, sisters included. Creative and spectator, "
                                + "never. Your magic never hurts you, your summons or your pets.")
                .text("O que $(l)age sozinho$() poupa as irmãs: selos, nuvens, espinhos, o Hex que se espalha, a "
                                + "área em volta de você e as invocações só atingem hostis e jogadoras "
                                + "inimigas. A irmã que $(l)você$() atacou nos últimos 15 s deixa de ser "
                                + "poupada."
                                + "$(br2)As invocações (Espinheiro, Lobos de Raiz, Condenados) $(l)focam em "
                                + "quem você bateu por último$(). Jogadora que você não bateu, elas não "
                                + "atacam; irmã, nunca por conta própria.",
                        "Anything that $(l)acts on its own$() spares your sisters: seals, clouds, "
                                + "thorns, the Hex that spreads, the area around you and summons only hit "
                                + "hostiles and enemy players. A sister $(l)you$() attacked in the last "
                                + "15 s is no longer spared."
                                + "$(br2)Summons (Thorn Turret, Root Wolves, Damned) $(l)focus on whoever "
                                + "you hit last$(). They don't attack a player you didn't hit; a sister, "
                                + "never on their own.")
                .text("Magias de $(l)área$() só atingem hostis e jogadores: aldeões, animais e pets são poupados. "
                                + "Magias de $(l)alvo único$() atingem o que você mirar.",
                        "$(l)Area$() spells only hit hostiles and players: villagers, animals and pets are "
                                + "spared. $(l)Single-target$() spells hit whatever you aim at.");
        // The player commands are translated, but the operator commands keep their Portuguese
        // subcommand names (/privera maestria, caminhos, especialidade, rank, essencia) in the
        // English string too. The specialty names listed at the end are literal. They must match
        // the names the command accepts.
        b.entry(c, "comandos", "Comandos", "Commands", "minecraft:command_block")
                .text("Para qualquer jogador:"
                                + "$(li)/magia [ligar|desligar]"
                                + "$(li)/magia travar [1-9] e /magia destravar"
                                + "$(li)/coven e /coven sair"
                                + "$(br2)Para testar ou administrar (operador, nível 2):"
                                + "$(li)/privera maestria <nível>"
                                + "$(li)/privera caminhos <quantidade> (sobe o teto)"
                                + "$(li)/privera especialidade <nome>"
                                + "$(li)/privera rank <rank>"
                                + "$(li)/privera essencia"
                                + "$(br2)Os de operador aceitam um jogador no fim. Nomes: divinacao, "
                                + "pocoes, protecao, verde, espirito.",
                        "For every player:"
                                + "$(li)/magic [on|off]"
                                + "$(li)/magic lock [1-9] and /magic unlock"
                                + "$(li)/coven and /coven leave"
                                + "$(br2)For testing or running a server (operator, level 2):"
                                + "$(li)/privera maestria <level>"
                                + "$(li)/privera caminhos <amount> (raises the cap)"
                                + "$(li)/privera especialidade <name>"
                                + "$(li)/privera rank <rank>"
                                + "$(li)/privera essencia"
                                + "$(br2)Operator commands accept a player at the end. Names: divinacao, "
                                + "pocoes, protecao, verde, espirito.");
    }

/**
 * Builds the diary book's pages, keeping each text in Portuguese and English side by side.
 */
    // Writes the base witchcraft pages of the diary: the ability entries and the
    // guide to each witch's hex.
    private static void baseKit(Book b) {
        // Category id feiticaria_base is the prefix of feiticaria_base/rajada, linked from
        // passo_4, and of feiticaria_base/efeitos_do_hex, linked from the Hex page below. The icon
        // here is a texture path rather than an item id.
        Book.Category c = b.category(
                "feiticaria_base", "Feitiçaria Base", "Base Witchcraft",
                "O kit que toda bruxa tem, na cor da sua especialidade, "
                        + "evoluindo pela Maestria.",
                "The kit every witch has, in her specialty's color, "
                        + "evolving with Mastery.",
                "privera:textures/ability/rajada.png");
        // Copies the six Blast damage values, one per Mastery tier, so the page can index them by
        // the same tier numbers it passes to lv. RAJADA_DAMAGE therefore needs at least six
        // entries, or the loop throws.
        int[] d = new int[6];
        for (int t = 0; t < 6; t++) {
            d[t] = PriveraConfig.RAJADA_DAMAGE[t].v();
        }
        // Each list line pairs lv(t) with d[t]. The comparison with the netherite sword's 8 and
        // the claim that the Blast beats it only from lv(3) are literal text. They stay true only
        // while d[3] is above 8 and the lower tiers are at or below it, so changing RAJADA_DAMAGE
        // means checking this sentence in both languages.
        BookPages.ability(b, c, BaseKit.RAJADA.get(),
                "$(li)" + lv(0) + ": " + d[0] + " de dano, alcance "
                        + PriveraConfig.RAJADA_RANGE.v()
                        + "$(li)" + lv(1) + ": " + d[1]
                        + "; carregar 1,5 s dobra o dano"
                        + "$(li)" + lv(2) + ": " + d[2] + "; ricochete 1×"
                        + "$(li)" + lv(3) + ": " + d[3]
                        + "; carregada vira cone"
                        + "$(li)" + lv(4) + ": " + d[4]
                        + "; feixe contínuo com Shift"
                        + "$(li)" + lv(5) + ": " + d[5]
                        + "; atravessa alvos"
                        + "$(br2)Entre os patamares, o dano sobe um pouco a cada "
                        + "nível. A espada de netherite dá 8: a Rajada só passa "
                        + "disso a partir da Maestria " + lv(3)
                        + ", e custa Essência.",
                "$(li)" + lv(0) + ": " + d[0] + " damage, range "
                        + PriveraConfig.RAJADA_RANGE.v()
                        + "$(li)" + lv(1) + ": " + d[1]
                        + "; a 1.5 s charge doubles it"
                        + "$(li)" + lv(2) + ": " + d[2] + "; ricochets once"
                        + "$(li)" + lv(3) + ": " + d[3]
                        + "; charged becomes a cone"
                        + "$(li)" + lv(4) + ": " + d[4]
                        + "; continuous beam with Shift"
                        + "$(li)" + lv(5) + ": " + d[5]
                        + "; pierces targets$(br2)Between steps, damage rises a "
                        + "little every level. A netherite sword deals 8: the Blast "
                        + "only beats it from Mastery " + lv(3) + ", and it costs Essence.");
        // One key id, key.privera.telecinese, triggers both Hex and Telekinesis. The link to
        // efeitos_do_hex targets the entry created next. The area radius is HEX_AREA_RADIUS.
        // lv(0), lv(2), lv(3) and lv(5) are the tier levels at which this text places each change.
        BookPages.ability(b, c, BaseKit.HEX.get(),
                "Toque " + key("key.privera.telecinese")
                        + " mirando um inimigo. Cada especialidade amaldiçoa do seu "
                        + "jeito (veja " + link("feiticaria_base/efeitos_do_hex",
                                "O Hex de Cada Bruxa")
                        + "), e tudo cresce com a Maestria:"
                        + "$(li)" + lv(0) + " a " + lv(2)
                        + ": o Hex fica mais longo e mais forte a cada patamar"
                        + "$(li)" + lv(3)
                        + ": pega também os inimigos em volta (raio "
                        + PriveraConfig.HEX_AREA_RADIUS.v() + ")"
                        + "$(li)" + lv(5) + ": todo Hex também é de Realidade "
                        + "(sem cura e sem teleporte)"
                        + "$(br2)Bichos, aldeões, pets e irmãs nunca são "
                        + "enfeitiçados: o toque perto deles puxa itens.",
                "Tap " + key("key.privera.telecinese")
                        + " while aiming at an enemy. Each specialty curses in its "
                        + "own way (see " + link("feiticaria_base/efeitos_do_hex",
                                "Each Witch's Hex")
                        + "), and everything grows with Mastery:"
                        + "$(li)" + lv(0) + " to " + lv(2)
                        + ": the Hex lasts longer and hits harder every step"
                        + "$(li)" + lv(3)
                        + ": it also takes the enemies around (radius "
                        + PriveraConfig.HEX_AREA_RADIUS.v() + ")"
                        + "$(li)" + lv(5) + ": every Hex is also a Reality Hex "
                        + "(no healing or teleporting)"
                        + "$(br2)Animals, villagers, pets and sisters are never "
                        + "hexed: tapping near them pulls items.");
        // The Divination echo range runs from pct(TEMPO_ECHO) to pct(TEMPO_ECHO + 5 ×
        // TEMPO_ECHO_PER_TIER), five tier steps above tier 0, matching tiers 0 to 5. For example,
        // with 0.3 and 0.05 the page reads 30% to 55%. The Protection burn tier is
        // CIRCULO_BURN_FROM_TIER turned into a Mastery level through lv, so it must be a valid
        // tier index.
        b.entry(c, "efeitos_do_hex",
                "O Hex de Cada Bruxa", "Each Witch's Hex",
                "privera:textures/ability/hex.png")
                .text("$(l)Divinação: Tempo Fora de Ordem.$() Como a Lilia, "
                        + "o alvo vive o tempo fora de ordem: fica lento e marcado "
                        + "e, quando o Hex acaba, volta para onde estava, "
                        + "perde a cura que ganhou e $(l)revive parte do dano$() "
                        + "que levou nesse tempo ("
                        + pct(HexConfig.TEMPO_ECHO.v())
                        + " a " + pct(HexConfig.TEMPO_ECHO.v()
                                + 5.0 * HexConfig.TEMPO_ECHO_PER_TIER.v())
                        + "). Bata forte enquanto ele está fora do tempo."
                        + "$(br2)$(l)Poções: Vingança da Taberneira.$() O veneno "
                        + "da provação da Jen, em três estágios: inchaço (lento), "
                        + "delírio (fraco e envenenado) e o estouro, que fere e "
                        + "passa o veneno para os inimigos em volta. O leite "
                        + "não cura.",
                        "$(l)Divination: Time Out of Order.$() Like Lilia, the "
                                + "target lives time out of order: it is slowed and marked "
                                + "and, when the Hex ends, it snaps back to where it was, "
                                + "loses the healing it gained and $(l)relives part of the "
                                + "damage$() it took meanwhile (" + pct(HexConfig.TEMPO_ECHO.v())
                                + " to " + pct(HexConfig.TEMPO_ECHO.v()
                                        + 5.0 * HexConfig.TEMPO_ECHO_PER_TIER.v())
                                + "). Hit hard while it is out of time."
                                + "$(br2)$(l)Potions: Alewife's Revenge.$() The poison "
                                + "of Jen's trial, in three stages: swelling (slowed), "
                                + "delirium (weakened and poisoned) and the burst, "
                                + "which hurts and passes the poison to the enemies "
                                + "around. Milk does not cure it.")
                .text("$(l)Proteção: Círculo Invertido.$() O círculo de "
                        + "proteção da Alice, virado prisão: o alvo não sai dele, "
                        + "os projéteis dele param na borda e ele bate menos em "
                        + "quem está fora. Do " + lv(HexConfig.CIRCULO_BURN_FROM_TIER.v())
                        + " em diante, o círculo queima."
                        + "$(br2)$(l)Verde: Beijo da Morte.$() Crescimento e "
                        + "decomposição, como a Rio: raízes prendem, o alvo "
                        + "murcha e toda cura vira dano. Se ele morrer assim, uma "
                        + "flor brota, cura você e as irmãs em volta e faz as "
                        + "plantas crescerem.",
                        "$(l)Protection: Inverted Circle.$() Alice's protection "
                                + "circle turned prison: the target cannot leave it, "
                                + "its projectiles stop at the edge and it hits those "
                                + "outside for less. From " + lv(HexConfig.CIRCULO_BURN_FROM_TIER.v())
                                + " on, the circle burns."
                                + "$(br2)$(l)Green: Death's Kiss.$() Growth and decay, "
                                + "like Rio: roots hold, the target withers and every "
                                + "heal turns into damage. If it dies like that, a flower "
                                + "blooms, heals you and the sisters around and makes "
                                + "plants grow.")
                .text("$(l)Espírito: Sifão Roxo.$() A drenagem da "
                        + "Agatha: rouba o melhor efeito bom do alvo e, "
                        + "enquanto dura, um fio roxo bebe a vida dele para "
                        + "você e lhe dá Essência. Se ele morrer assim, você "
                        + "ganha Essência e um Fragmento de Alma. O alvo fica "
                        + "preso no Grilhão da Alma. Conta como drenar (Marca "
                        + "da Morte).$(br2)Chefes sofrem só uma parte do tempo "
                        + "e nunca são deslocados.$(br2)O antigo Hex do Caos "
                        + "(efeitos sorteados) foi guardado para a magia do caos.",
                        "$(l)Spirit: Purple Siphon.$() Agatha's drain: it steals "
                                + "the target's best good effect and, while it lasts, a "
                                + "purple thread drinks its life into you and gives you "
                                + "Essence. If it dies like that, you gain Essence and a "
                                + "Soul Fragment. The target is locked in the Soul Shackle. "
                                + "It counts as draining (Death's Mark).$(br2)Bosses "
                                + "suffer only part of the time and are never moved.$(br2)"
                                + "The old Chaos Hex (random effects) has been put away "
                                + "for chaos magic.");
        // The item pull radius, multi-target count and mass radius come from config. The abilities
        // gained at each tier in between are literal text.
        BookPages.ability(b, c, BaseKit.TELECINESE.get(),
                "$(li)" + lv(0) + ": toque puxa itens e XP num raio de "
                        + PriveraConfig.TK_ITEM_RADIUS.v()
                        + "; segurar agarra, soltar arremessa"
                        + "$(li)" + lv(1) + ": agarra mobs pequenos e blocos soltos"
                        + "$(li)" + lv(2) + ": arremessa mobs médios; puxa baús a distância"
                        + "$(li)" + lv(3) + ": segura até "
                        + PriveraConfig.TK_MULTI_TARGETS.v() + " alvos"
                        + "$(li)" + lv(4) + ": mobs grandes e blocos até 3×3"
                        + "$(li)" + lv(5) + ": telecinese em massa num raio de "
                        + PriveraConfig.TK_MASS_RADIUS.v(),
                "$(li)" + lv(0) + ": a tap pulls items and XP within "
                        + PriveraConfig.TK_ITEM_RADIUS.v()
                        + " blocks; hold grabs, release throws"
                        + "$(li)" + lv(1) + ": grabs small mobs and loose blocks"
                        + "$(li)" + lv(2) + ": throws medium mobs; pulls chests from afar"
                        + "$(li)" + lv(3) + ": holds up to "
                        + PriveraConfig.TK_MULTI_TARGETS.v() + " targets"
                        + "$(li)" + lv(4) + ": large mobs and blocks up to 3×3"
                        + "$(li)" + lv(5) + ": mass telekinesis within "
                        + PriveraConfig.TK_MASS_RADIUS.v() + " blocks");
        // Levitation ticks are integer-divided by 20, so 110 ticks shows 5 s. The sustained-flight
        // fraction is rounded to a whole percent, so 0.6 shows 60. The glide cost and double-jump
        // height are printed as config returns them.
        BookPages.ability(b, c, BaseKit.VOO.get(),
                "$(li)" + lv(0) + ": Queda Suave"
                        + "$(li)" + lv(1) + ": planar sem elytra, gastando "
                        + PriveraConfig.FLIGHT_GLIDE_COST_PER_SECOND.v()
                        + " de Essência por segundo; começa devagar e acelera "
                        + "com a Maestria"
                        + "$(li)" + lv(2) + ": Salto Duplo ("
                        + PriveraConfig.FLIGHT_DOUBLE_JUMP_HEIGHT.v()
                        + " blocos)"
                        + "$(li)" + lv(3) + ": Levitação livre por "
                        + PriveraConfig.FLIGHT_LEVITATION_TICKS.v() / 20 + " s"
                        + "$(li)" + lv(4) + ": voo sustentado a "
                        + Math.round(PriveraConfig.FLIGHT_SUSTAINED_FRACTION.v()
                        * 100.0)
                        + "% do criativo"
                        + "$(li)" + lv(5) + ": voo criativo pleno"
                        + "$(br2)Sem Essência, o planar acaba e você cai. Antes do "
                        + "voo próprio, a $(l)Vassoura$() voa gastando Essência.",
                "$(li)" + lv(0) + ": Soft Fall"
                        + "$(li)" + lv(1) + ": glide without elytra, spending "
                        + PriveraConfig.FLIGHT_GLIDE_COST_PER_SECOND.v()
                        + " Essence per second; slow at first, faster with Mastery"
                        + "$(li)" + lv(2) + ": Double Jump ("
                        + PriveraConfig.FLIGHT_DOUBLE_JUMP_HEIGHT.v() + " blocks)"
                        + "$(li)" + lv(3) + ": free Levitation for "
                        + PriveraConfig.FLIGHT_LEVITATION_TICKS.v() / 20 + " s"
                        + "$(li)" + lv(4) + ": sustained flight at "
                        + Math.round(PriveraConfig.FLIGHT_SUSTAINED_FRACTION.v()
                        * 100.0)
                        + "% creative speed"
                        + "$(li)" + lv(5) + ": full creative flight"
                        + "$(br2)Without Essence the glide ends and you fall. Before "
                        + "your own flight, the $(l)Broom$() flies on Essence.");
    }

/**
 * Builds the Diary's specialty section: a root category, then one category per specialty filled
 * from SPECS.
 */
    // ---- Conteúdo das cinco especialidades (textos do Diário) ----

    private record Spec(String category, String namePt, String nameEn,
                        String rolePt, String roleEn,
                        String rulesPt, String rulesEn,
                        String startPt, String startEn) {}

    /**
     * Map.of builds an immutable map and throws on a null or a duplicate key while the class is
     * being initialised, so a repeated Specialty here stops the class from loading. Each Spec
     * holds the category id plus paired names, role, rules and starting text. The role strings are
     * used twice: as the category description and as the first overview page. Only get() reads the
     * map, so its unspecified iteration order does not matter.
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
     * Creates the parent category for the specialty categories and its single guide entry, then
     * returns the category so build can pass it as the root to each specialty call.
     */
    private static Book.Category specialtiesRoot(Book b) {
        Book.Category c = b.category("especialidades",
                "As Cinco Especialidades", "The Five Specialties",
                "Divinação, Poções, Proteção, Verde e Espírito: o papel de cada uma e as habilidades, em ordem de rank.",
                "Divination, Potions, Protection, Green and Spirit: each one's role and abilities, in rank order.",
                "minecraft:nether_star");
        // Entry id equilibrio is the target of the especialidades/equilibrio link in passo_5. The
        // order this page describes (overview, rank rituals, abilities, own mechanics) is the
        // order in which specialty registers entries, so reordering specialty makes this text
        // inaccurate. The aura radius of 16 is literal.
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
     * Fills one specialty's category in a fixed sequence: the overview with refined and pure
     * materials, rank rituals II to V, fortification, one entry per ability from
     * ModAbilities.of(s), then the extras for that specialty only. Entry ids carry the specialty
     * id as a suffix (visao_geral_<id>, ranks_<id>, fortalecimento_<id>), which keeps them
     * distinct across the specialty categories.
     */
    private static void specialty(Book b, Book.Category root, Specialty s) {
        // Null for a Specialty with no SPECS row; the first accessor call on it then throws
        // NullPointerException.
        Spec spec = SPECS.get(s);
        // The specialty id is the suffix for entry ids and ritual ids, and the file name in the
        // icon path privera:textures/gui/specialty/<id>.png.
        String sid = s.id();
        // A aba da especialidade usa a textura própria dela como ícone.
        Book.Category c = b.category(spec.category(), spec.namePt(), spec.nameEn(),
                spec.rolePt(), spec.roleEn(),
                "privera:textures/gui/specialty/" + sid + ".png", root);

        // Registry keys of the specialty's refined and pure items, written as namespace:path
        // strings. The book therefore names the ids the item registry holds, whatever those items
        // are called.
        String refined = BuiltInRegistries.ITEM.getKey(s.refined()).toString();
        String pure = BuiltInRegistries.ITEM.getKey(s.pure()).toString();
        // priority() is applied only to the overview. Its three text pages come straight from the
        // Spec fields, in the order role, rules, start.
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
        // The recipe id and the output id are the same string here, so the refined spotlight is
        // followed directly by that item's recipe.
        overview.crafting(refined, refined);
        // The pure material follows the same pattern: spotlight first, then its recipe. The
        // overview therefore ends with two spotlight-and-recipe pairs.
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
        for (Rank r : new Rank[]{Rank.PRATICANTE, Rank.ADEPTA, Rank.MESTRA, Rank.SUPREMA}) {
            BookPages.ritual(ranks, "rank_" + r.getSerializedName() + "_" + sid,
                    BookPages.roman(r) + " · " + BookPages.pt("rank.privera." + r.getSerializedName()),
                    BookPages.roman(r) + " · " + BookPages.en("rank.privera." + r.getSerializedName()), "", "");
        }

        // Fortalecimento desta especialidade.
        fortification(b, c, s, spec);

        // Habilidades dela.
        for (Ability a : ModAbilities.of(s)) {
            // Abilities are added in the order ModAbilities.of(s) returns them. Each call passes
            // the ability's Roman rank and a middle dot, for example "III · " for a rank III
            // ability, followed by two empty strings.
            BookPages.ability(b, c, a, BookPages.roman(a.rank()) + " · ", "", "");
        }

        // Mecânicas próprias.
        extras(b, c, s);
    }

    /** A página "Fortalecimento": o que um grau dá e o que todos os graus dão, os materiais e a Maestria exigida. Os valores vêm de {@link Fortification}. */
    private static void fortification(Book b, Book.Category c, Specialty s, Spec spec) {
        // FORT_MAX is the last grade, and FORT_GREATER_FROM is the first grade that also needs
        // pure material. Together they split the grades between the two rituals at the end of this
        // method.
        int max = PriveraConfig.FORT_MAX.v();
        int from = PriveraConfig.FORT_GREATER_FROM.v();
        // The translation key for this specialty's bonus line serves as a String.format pattern.
        // It receives two values twice: once for a single grade and once for all grades.
        String key = "fortalecimento.privera.bonus." + s.id();
        // Only indices 0 and 1 of this list are read. Fortification.bonuses(s) therefore has to
        // return at least two bonuses, or get(1) throws IndexOutOfBoundsException.
        List<Fortification.Bonus> bonus = Fortification.bonuses(s);
        // display(1) is run through dec, so a whole value loses its fraction and a fractional one
        // uses a comma in Portuguese: 2.0 becomes "2" and 0.5 becomes "0,5".
        String onePt = String.format(BookPages.pt(key),
                dec(bonus.get(0).display(1), true), dec(bonus.get(1).display(1), true));
        String oneEn = String.format(BookPages.en(key),
                dec(bonus.get(0).display(1), false), dec(bonus.get(1).display(1), false));
        // The same pattern filled with display(max). The totals are not multiplied here: display
        // supplies the value for any grade count.
        String allPt = String.format(BookPages.pt(key),
                dec(bonus.get(0).display(max), true), dec(bonus.get(1).display(max), true));
        String allEn = String.format(BookPages.en(key),
                dec(bonus.get(0).display(max), false), dec(bonus.get(1).display(max), false));
        // The same refined-item key that specialty computes, used here as the icon of the
        // Fortification entry.
        String refined = BuiltInRegistries.ITEM.getKey(s.refined()).toString();
        // Grades 1 to from - 1 use refined material, and grades from to max also need one pure.
        // For example, with FORT_GREATER_FROM 6 and FORT_MAX 10 the text reads "Graus 1 a 5" and
        // "Do 6 ao 10". The last grade's Mastery comes from Fortification.requiredMastery(max),
        // while FORT_MASTERY_STEP is quoted as the step per grade.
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
        BookPages.ritual(e, "fortalecimento_" + s.id(),
                "Fortalecimento I–" + BookPages.roman(from - 1), "Fortification I–" + BookPages.roman(from - 1), "", "");
        // The greater ritual spans roman(from) to roman(max), for example VI–X, under the id
        // fortalecimento_maior_<id>.
        BookPages.ritual(e, "fortalecimento_maior_" + s.id(),
                "Fortalecimento " + BookPages.roman(from) + "–" + BookPages.roman(max),
                "Fortification " + BookPages.roman(from) + "–" + BookPages.roman(max), "", "");
    }

    /** Adds the extra diary entries that belong only to the given specialty. */
    private static void extras(Book b, Book.Category c, Specialty s) {
        // Arrow cases do not fall through, so each specialty adds only its own entries. The
        // default branch is empty, so a Specialty value without a case gets no extra entries.
        switch (s) {
            case GREEN -> {
                // Natural Ground entry. The +30% and the turret and wolf figures are literals,
                // while the Flower of Life duration (GREEN_FLOR_TICKS integer-divided by 20) and
                // its health come from config. The +30% also appears in the SPECS texts for this
                // specialty, so the two have to agree.
                b.entry(c, "chao_natural", "Chão Natural", "Natural Ground", "minecraft:grass_block").text(
                                "A força da Verde vem da terra: pisando em chão natural (terra, grama, areia, "
                                        + "cascalho, pedra, netherrack, musgo), dano, duração e vida das invocações "
                                        + "ganham +30%. Em construções e no End, tudo funciona, só sem o bônus.",
                                "The Green witch draws strength from the land: standing on natural ground "
                                        + "(dirt, grass, sand, gravel, stone, netherrack, moss), damage, duration and "
                                        + "summon health gain +30%. In buildings and the End everything works, just "
                                        + "without the bonus.")
                        .entity("privera:espinheiro", "Espinheiro: torreta imóvel que atira espinhos (1 + 25% da "
                                        + "Rajada da dona por segundo) por 30 s.", "Thornbush: a rooted turret "
                                        + "shooting thorns (1 + 25% of its owner's Blast per second) for 30 s.")
                        .entity("privera:lobo_de_raiz", "Lobo de Raiz: invocado pela Matilha, herda 50% do "
                                        + "seu dano por 45 s.", "Root Wolf: summoned by the Pack, inherits "
                                        + "50% of your damage for 45 s.")
                        .entity("privera:flor_da_vida", "Flor da Vida: cura você, as irmãs e os seus bichos "
                                        + "em volta a cada segundo por " + PriveraConfig.GREEN_FLOR_TICKS.v() / 20
                                        + " s. Tem " + PriveraConfig.GREEN_FLOR_HP.v() + " de vida: proteja-a.",
                                "Flower of Life: heals you, your sisters and your pets around it every second "
                                        + "for " + PriveraConfig.GREEN_FLOR_TICKS.v() / 20 + " s. It has "
                                        + PriveraConfig.GREEN_FLOR_HP.v() + " health: protect it.");
            }
            // One chained expression: a text page, then the Guard Stone spotlight and recipe. The
            // 32×32 square and the "at least 8" charge are literals; the 32×32 is repeated in the
            // altar's Guard Circle entry.
            case PROTECTION -> b
                    .entry(c, "escudos", "Escudos e Retaliação", "Shields and Retaliation", "privera:pedra_de_guarda")
                    .text("Tudo o que a Palma, o Domo e o Elo Protetor seguram vira carga de $(l)Retaliação$() "
                                    + "(até o dobro da sua Rajada, no mínimo 8): as mãos brilham mais, e a próxima "
                                    + "Rajada ou a $(l)Lança de Égide$() solta tudo. Erga a Palma no instante do golpe "
                                    + "para $(l)aparar$(): quem bateu fica atordoado e projéteis voltam com dano "
                                    + "dobrado.$(br2)A $(l)Canção da Mãe$() salva uma vida por dia de jogo: quem recebe "
                                    + "dano fatal perto de você fica com 4 corações e ganha um Domo.",
                            "Everything the Palm, the Dome and the Guardian Link hold back becomes $(l)Retaliation$() "
                                    + "charge (up to twice your Blast, at least 8): your hands glow brighter, and your "
                                    + "next Blast or $(l)Aegis Lance$() releases it all. Raise the Palm right as the "
                                    + "hit lands to $(l)parry$(): the attacker is stunned and projectiles fly back with "
                                    + "double damage.$(br2)$(l)Mother's Song$() saves one life per game day: whoever "
                                    + "takes fatal damage near you keeps 4 hearts and gets a Dome.")
                    .spotlight("privera:pedra_de_guarda", "Pedra de Guarda: consagrada pelo Círculo de "
                            + "Guarda, impede mobs hostis de nascer num quadrado de 32×32.", "Guard Stone: once "
                            + "consecrated by the Guard Circle, stops hostile mobs from spawning in a 32×32 "
                            + "square.")
                    .crafting("privera:pedra_de_guarda", "privera:pedra_de_guarda");
            // Text only. The 50% range bonus repeats the Seer set bonus on the robes page. Entry
            // id "alvos" also exists in fundamentals, but in a different category.
            case DIVINATION -> b.entry(c, "alvos", "Alvos da Divinação", "Divination Targets", "minecraft:compass")
                    .text("O Pressentir usa a roda de alvos: minérios (carvão, ferro, cobre, ouro, redstone, lápis, "
                            + "diamante, esmeralda, quartzo, detritos), biomas, mobs, animais e, a partir da Adepta, "
                            + "estruturas (vila, fortaleza, cidade antiga, Wundagore, os Lugares das Bruxas...; custa "
                            + "mais). Antes da Adepta a aba de estruturas aparece trancada. As Vestes da Vidente "
                            + "aumentam o alcance em 50%.",
                            "Sense uses the target wheel: ores (coal, iron, copper, gold, redstone, lapis, diamond, "
                                    + "emerald, quartz, debris), biomes, mobs, animals and, from Adept on, structures "
                                    + "(village, stronghold, ancient city, Wundagore, the Witch Places...; it costs more). "
                                    + "Before Adept the structures tab shows as locked. The Seer's Robes add 50% range.");
            // Entry id "sangue" carries the title Flasks in Combat. The Cocktail's radius and
            // duration for each rank are literal text, not config reads.
            case POTIONS -> b
                    .entry(c, "sangue", "Frascos em Combate", "Flasks in Combat", "privera:essencia_destilada")
                    .spotlight("privera:essencia_destilada", "Essência Destilada: a Destilação (passiva da "
                                    + "Poções) a tira sozinha de um mob que você feriu há pouco, quando ele morre "
                                    + "perto (uma vez a cada 30 s). Ingrediente da tabela exclusiva II.",
                            "Distilled Essence: Distillation (a Potions passive) pulls it on its own from a mob "
                                    + "you hurt recently, when it dies nearby (once every 30 s). An exclusive table "
                                    + "II ingredient.")
                    .text("O $(l)Coquetel Instável$() (R) conjura um frasco sem gastar item, e cresce com o rank:$(li)"
                                    + "I: Veneno I + Lentidão I, raio 3, 4 s$(li)III: Veneno II + Lentidão II, raio 4, "
                                    + "6 s$(li)IV: + Fraqueza$(li)V: + Murchar$(br2)Com $(l)Névoa$() (II), qualquer "
                                    + "frasco pode ser arremessado (Shift + uso) e vira nuvem de área. O $(l)Bálsamo$() "
                                    + "(III) cura você e as aliadas em volta.",
                            "The $(l)Unstable Cocktail$() (R) conjures a flask without using an item, and grows with "
                                    + "rank:$(li)I: Poison I + Slowness I, radius 3, 4 s$(li)III: Poison II + "
                                    + "Slowness II, radius 4, 6 s$(li)IV: + Weakness$(li)V: + Wither$(br2)With "
                                    + "$(l)Mist$() (II), any flask can be thrown (Shift + use) and becomes an area "
                                    + "cloud. The $(l)Balm$() (III) heals you and nearby allies.");
            // Block case with four entries, in the order Death Mark, Soul Fragments, Stolen Gifts,
            // Soul Shackle. Death's health comes from BOSS_MORTE_HP. The gauge steps (+2, +10,
            // +15), the decay of 1 per minute and the thresholds 60 and 100 are literals.
            case SPIRIT -> {
                    b
                    .entry(c, "marca_da_morte", "Marca da Morte", "Death Mark", "privera:mao_da_morte").text(
                                    "Medidor oculto de 0 a 100. Cada drenagem soma +2; drenar um boss soma +10; "
                                            + "Drenagem Total soma +15. Cai 1 por minuto (2× mais rápido com as Vestes "
                                            + "do Espírito).$(br2)Em 60, pétalas verdes e passos no escuro avisam. Em "
                                            + "100, $(l)A Morte$() caça você por 5 min.",
                                    "A hidden gauge from 0 to 100. Each drain adds +2; draining a boss adds +10; "
                                            + "Total Drain adds +15. It drops 1 per minute (twice as fast with the "
                                            + "Spirit Robes).$(br2)At 60, green petals and footsteps in the dark warn "
                                            + "you. At 100, $(l)Death$() hunts you for 5 min.")
                            .entity("privera:a_morte", "A Morte: " + PriveraConfig.BOSS_MORTE_HP.v()
                                            + " de vida, teleporta "
                                            + "e deixa flores que causam Wither. Imune à Rajada comum; vulnerável ao "
                                            + "Hex de Realidade e à Verde.", "Death: " + PriveraConfig.BOSS_MORTE_HP.v()
                                            + " health, "
                                            + "teleports and leaves flowers that inflict Wither. Immune to the plain "
                                            + "Blast; vulnerable to Reality Hex and the Green witch.")
                            .text("Sobreviver à caçada ou $(l)barganhar$() zera a marca: com um item raro na mão "
                                            + "(estrela do Nether, totem, netherite, maçã encantada, coração do mar "
                                            + "ou ovo do dragão), clique na Morte.$(br2)Vencer a Morte dá a "
                                            + "$(l)Mão da Morte$(): no slot de amuleto do Curios, drenar não gera mais "
                                            + "Marca.",
                                    "Surviving the hunt or $(l)bargaining$() clears the mark: holding a rare item "
                                            + "(nether star, totem, netherite, enchanted apple, heart of the sea or "
                                            + "dragon egg), click Death.$(br2)Defeating Death grants the "
                                            + "$(l)Hand of Death$(): in the Curios charm slot, draining no longer "
                                            + "builds the Mark.")
                            .spotlight("privera:mao_da_morte", "Mão da Morte: vai no slot de amuleto (charm). "
                                            + "Drenar não gera Marca da Morte.", "Hand of Death: goes in the charm "
                                            + "slot. Draining no longer builds the Death Mark.");
                    // Ten fragments per +2 maximum Essence, capped at +60, means the cap is
                    // reached after 300 fragments (30 steps of 10). The 64-fragment reliquary
                    // capacity is repeated on the Soul Reliquary gadget page.
                    b.entry(c, "fragmentos_de_alma", "Fragmentos de Alma", "Soul Fragments",
                                    "privera:fragmento_de_alma")
                            .spotlight("privera:fragmento_de_alma", "Dropa ao drenar e dos mortos do Caminho; "
                                            + "quem não é do Espírito faz com 4 areia (ou terra) das almas e uma "
                                            + "membrana de phantom. Consumir (uso) dá Essência e conta para a "
                                            + "Abundância Roubada; também é o material refinado do Espírito.",
                                    "Dropped when draining and by the Road's dead; witches of other specialties "
                                            + "craft it from 4 soul sand (or soil) and a phantom membrane. Consuming "
                                            + "it (use) grants Essence and counts toward Stolen Abundance; it is also "
                                            + "the Spirit refined material.")
                            .text("A cada 10 fragmentos consumidos, a Abundância Roubada dá +2 de Essência máxima, "
                                            + "até +60. O $(l)Relicário de Almas$() guarda até 64.",
                                    "Every 10 fragments consumed, Stolen Abundance grants +2 max Essence, up to +60. "
                                            + "The $(l)Soul Reliquary$() stores up to 64.");
                    // Two pages of gift lists, all literal. The rule that a new gift never
                    // replaces one already in place is stated here in both languages.
                    b.entry(c, "dons", "Dons Roubados", "Stolen Gifts", "minecraft:blaze_powder").text(
                                    "Executar um mob (Drenar ou Ceifa) colhe o dom dele por 3 min:$(li)Blaze: imune "
                                            + "a fogo$(li)Enderman: teleporte curto ao ser atingido$(li)Aranha: "
                                            + "escalar paredes$(li)Phantom: planar$(li)Guardião: respirar água$(li)"
                                            + "Esqueleto Wither: imune a Wither$(li)Golem: sem empurrão$(li)Slime: "
                                            + "salto alto, sem queda$(li)Afogado: nada rápido$(li)Cavalo: velocidade",
                                    "Executing a mob (Drain or Reap) harvests its gift for 3 min:$(li)Blaze: fire "
                                            + "immunity$(li)Enderman: short teleport when hit$(li)Spider: wall "
                                            + "climbing$(li)Phantom: gliding$(li)Guardian: water breathing$(li)Wither "
                                            + "Skeleton: wither immunity$(li)Golem: no knockback$(li)Slime: high jump, "
                                            + "no fall damage$(li)Drowned: fast swimming$(li)Horse: speed")
                            .text("Mais dons:$(li)$(l)Mortos-vivos$() (zumbi, esqueleto, husk...): os mortos-vivos "
                                            + "te ignoram até você os ferir; chefes não$(li)$(l)Creeper:$() imune a "
                                            + "explosões$(li)$(l)Morcego:$() visão noturna$(li)$(l)Aldeão:$() Herói "
                                            + "da Vila$(li)$(l)Axolote:$() Regeneração II ao cair abaixo da metade da "
                                            + "vida (recarga de 30 s)$(br2)O dom colhido $(l)não tira$() um dom que "
                                            + "já ocupa o lugar. Com Roxo Eterno, guarda 2 dons por 10 min e o "
                                            + "Exorcismo com Shift repassa um a uma irmã.",
                                    "More gifts:$(li)$(l)Undead$() (zombie, skeleton, husk...): the undead ignore "
                                            + "you until you hurt them; bosses don't$(li)$(l)Creeper:$() explosion "
                                            + "immunity$(li)$(l)Bat:$() night vision$(li)$(l)Villager:$() Hero of the "
                                            + "Village$(li)$(l)Axolotl:$() Regeneration II when you drop below half "
                                            + "health (30 s cooldown)$(br2)A harvested gift $(l)never replaces$() one "
                                            + "already in place. With Eternal Purple, she keeps 2 gifts for 10 min "
                                            + "and Exorcism with Shift hands one to a sister.");
                    // Entry id grilhao. That a Dodge breaks the Shackle is also stated on the
                    // Controls page in fundamentals; both are literal.
                    b.entry(c, "grilhao", "Grilhão da Alma", "Soul Shackle", "minecraft:chain").text(
                                    "O fio do Espírito prende a alma de quem ele toca. Enquanto dura, a criatura "
                                            + "$(l)cura pela metade$(), $(l)não teleporta$() (chorus, pérola, "
                                            + "Enderman, dom do Enderman) e $(l)não usa o voo$() das bruxas.$(br2)"
                                            + "Vem do Drenar (renovado a cada pulso), do Sifão Roxo (o Hex) e da "
                                            + "Drenagem Total. A $(l)Esquiva$() parte o Grilhão. É a resposta do "
                                            + "Espírito a quem foge, cura ou teleporta no meio de uma luta.",
                            "The Spirit tether pins the soul of whoever it touches. While it lasts, the creature "
                                    + "$(l)heals at half$(), $(l)can't teleport$() (chorus, pearl, Enderman, the "
                                    + "Enderman gift) and $(l)can't use$() witch flight.$(br2)It comes from Drain "
                                    + "(renewed every pulse), the Purple Siphon (the Hex) and Total Drain. A "
                                    + "$(l)Dodge$() breaks the Shackle. It is the Spirit's answer to anyone who "
                                    + "runs, heals or teleports mid-fight.");
            }
            // No extras for any other Specialty value.
            default -> {
            }
        }
    }

    /**
     * Builds the Altar and Rituals category. First comes the Altar entry with its multiblock and
     * component recipes, then ritual entries for embroidery, focus, flow, rebirth, geode seed,
     * guard circle, time and weather, and purification and blessing, and last the Corruption
     * entry. Several rituals are registered once per Specialty, so each specialty's variant has
     * its own id.
     */
    private static void altar(Book b) {
        var cat = b.category("altar", "Altar e Rituais", "Altar and Rituals",
                "Rituais s\u00e3o o que faz o poder crescer.",
                "Rituals are what make power grow.", "privera:nucleo_do_altar");

        // The ritual duration is RITUAL_DURATION_TICKS integer-divided by 20, so 200 ticks prints
        // 10. The multiblock has one layer of three rows: V at the corners, S on the four sides
        // and 0 in the middle, mapped by the Map.of to the candle, salt and core ids. passo_6
        // describes the same layout in words.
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

        // The embroidery entry gets one ritual page per Specialty, with ids bordado_<id>, added by
        // the loop below.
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

        // The 50 Essence, the +20 and the five uses are literals. The loop below adds one ritual
        // per Specialty, all titled Foco in both languages but with distinct ids foco_<id>.
        var foco = b.entry(cat, "foco", "Foco", "Focus", "privera:vela_de_foco")
                .text("1 material puro + 50 de Ess\u00eancia: +20 de Ess\u00eancia m\u00e1xima. At\u00e9 5 vezes.",
                        "1 pure material + 50 Essence: +20 max Essence. Up to 5 times.");
        for (var s : Specialty.values()) {
            BookPages.ritual(foco, "foco_" + s.id(), "Foco", "Focus", "", "");
        }

        // Same shape as Focus: one ritual per Specialty, with id fluxo_<id>. The +10% and the five
        // uses are literals.
        var fluxo = b.entry(cat, "fluxo", "Fluxo", "Flow", "minecraft:clock")
                .text("1 material puro sob a lua cheia: +10% de regenera\u00e7\u00e3o de Ess\u00eancia. "
                                + "At\u00e9 5 vezes. Na lua cheia, o mesmo material faz Fluxo em vez de Foco.",
                        "1 pure material under a full moon: +10% Essence regeneration. Up to 5 times. "
                                + "On a full moon, the same material performs Flow instead of Focus.");
        for (var s : Specialty.values()) {
            BookPages.ritual(fluxo, "fluxo_" + s.id(), "Fluxo", "Flow", "", "");
        }

        // Rebirth is a single ritual, not one per specialty; its text asks for one pure material
        // of each specialty.
        var reb = b.entry(cat, "renascimento", "Renascimento", "Rebirth", "minecraft:totem_of_undying")
                .text("Um material puro de cada especialidade. Voc\u00ea escolhe uma nova especialidade: "
                                + "o rank volta a Aprendiz, mas a Maestria fica.",
                        "One pure material of each specialty. You choose a new specialty: "
                                + "rank resets to Apprentice, but Mastery stays.");
        BookPages.ritual(reb, "renascimento", "Renascimento", "Rebirth", "", "");

        // The shard count and Essence cost come from RITUAL_GEODO_SHARDS and RITUAL_GEODO_COST.
        // The single amethyst block and the single budding amethyst produced are literals.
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

        // The Guard Circle ritual. Its 32×32 square repeats the literal on the Protection extras
        // page.
        var guard = b.entry(cat, "circulo_de_guarda", "C\u00edrculo de Guarda", "Guard Circle",
                "privera:pedra_de_guarda")
                .text("Ritual da Prote\u00e7\u00e3o Mestra: consagra uma Pedra de Guarda. "
                                + "Enquanto ela existir, mobs hostis n\u00e3o nascem num quadrado de 32\u00d732 ao redor.",
                        "A Master Protection ritual: consecrates a Guard Stone. "
                                + "While it stands, hostile mobs don't spawn in a 32\u00d732 square around it.");
        BookPages.ritual(guard, "circulo_de_guarda", "C\u00edrculo de Guarda", "Guard Circle", "", "");

        // One entry with two rituals, hora then clima, attached in that order. The clock, the 30
        // Essence and the water bucket are literal text.
        var hora = b.entry(cat, "hora_e_clima", "Hora e Clima", "Time and Weather", "minecraft:clock")
                .text("Com o Livro de Cagliostro: um rel\u00f3gio + 30 de Ess\u00eancia avan\u00e7a para o pr\u00f3ximo dia ou noite; "
                                + "com um balde de \u00e1gua, alterna chuva e c\u00e9u limpo.",
                        "With the Book of Cagliostro: a clock + 30 Essence skips to the next day or night; "
                                + "with a water bucket, it toggles rain and clear skies.");
        BookPages.ritual(hora, "hora", "Hora", "Time", "", "");
        BookPages.ritual(hora, "clima", "Clima", "Weather", "", "");

        // Two rituals on one entry, purificacao then bencao. The 20 Corruption and 50 Essence are
        // literals.
        var puri = b.entry(cat, "purificacao", "Purifica\u00e7\u00e3o e B\u00ean\u00e7\u00e3o", "Purification and Blessing",
                "privera:livro_dos_vishanti")
                .text("Com o Livro dos Vishanti: Purifica\u00e7\u00e3o tira 20 de Corrup\u00e7\u00e3o (50 de Ess\u00eancia + Sal Consagrado); "
                                + "a B\u00ean\u00e7\u00e3o d\u00e1 Sorte por um dia de jogo.",
                        "With the Book of the Vishanti: Purification removes 20 Corruption (50 Essence + Consecrated Salt); "
                                + "the Blessing grants Luck for one game day.");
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
        // A whole value, one equal to Math.rint of itself, is cast to long and printed without a
        // decimal part; anything else uses Double's own text. For example, 3.0 gives "3" and 2.5
        // gives "2.5". NaN never equals itself, so it takes the second branch.
        String s = (v == Math.rint(v)) ? String.valueOf((long) v) : String.valueOf(v);
        // pt swaps every '.' for ','; 2.5 becomes "2,5". English keeps the dot.
        return pt ? s.replace('.', ',') : s;
    }

    /**
     * Builds the cauldron category: the cauldron, flask and shelf entries, three recipe entries
     * (basic, exclusive I, exclusive II) filled from BookPages.cauldron(), then transmutation and
     * herbs.
     */
    private static void cauldron(Book b) {
        // Category id caldeirao is the prefix of the caldeirao/caldeirao link in passo_8, which
        // points at the first entry below.
        var cat = b.category("caldeirao", "Caldeir\u00e3o e Po\u00e7\u00f5es", "Cauldron and Potions",
                "A alquimia da bruxa: caldeir\u00e3o, frascos e receitas.",
                "The witch's alchemy: cauldron, flasks and recipes.", "privera:caldeirao_da_bruxa");

        // The 3 flasks, the 6 at Adept, the half duration for other witches and the two +50%
        // bonuses are all literal text.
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
        // The enchant radius goes through dec, so 1.5 prints "1,5" and "1.5", while 1.0 prints
        // "1".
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
        // The 18 stacks and the radius of 4 are literal text.
        b.entry(cat, "estante", "Estante de Ingredientes", "Ingredient Shelf", "privera:estante_de_ingredientes")
                .spotlight("privera:estante_de_ingredientes",
                        "Guarda 18 pilhas de ingredientes. O caldeir\u00e3o puxa delas num raio de 4 quando voc\u00ea usa Shift + clique com a m\u00e3o vazia.",
                        "Holds 18 ingredient stacks. The cauldron pulls from shelves within 4 blocks when you Shift + click it with an empty hand.")
                .crafting("privera:estante_de_ingredientes", "privera:estante_de_ingredientes");

        // basic, ex1 and ex2 start with only their intro text. The loop below appends the recipe
        // pages, so each intro comes before every recipe in its entry.
        var basic = b.entry(cat, "receitas_basicas", "Receitas B\u00e1sicas", "Basic Recipes", "minecraft:nether_wart")
                .text("As receitas equivalentes \u00e0s po\u00e7\u00f5es vanilla. Toda come\u00e7a com Verruga do Nether.",
                        "The recipes matching vanilla potions. Each starts with Nether Wart.");
        var ex1 = b.entry(cat, "exclusivas_i", "Exclusivas I", "Exclusive I", "privera:essencia_alquimica")
                .text("Liberadas com Po\u00e7\u00f5es Adepta. Come\u00e7am com Ess\u00eancia Alqu\u00edmica e usam as ervas do mod.",
                        "Unlocked at Adept Potions. They start with Alchemical Essence and use the mod's herbs.");
        var ex2 = b.entry(cat, "exclusivas_ii", "Exclusivas II", "Exclusive II", "privera:essencia_destilada")
                .text("Liberadas com Po\u00e7\u00f5es Mestra. Pedem Ess\u00eancia Alqu\u00edmica e Ess\u00eancia Destilada.",
                        "Unlocked at Master Potions. They need Alchemical Essence and Distilled Essence.");

        // Every recipe BookPages.cauldron() returns is routed by its tier to one of the three
        // entries, and the pages follow the map's iteration order. Only the path part of the key
        // is passed on, so a key privera:x becomes x.
        for (var e : BookPages.cauldron().entrySet()) {
            String id = e.getKey().getPath();
            // BASIC and EXCLUSIVE_I have their own entries. Every other tier value lands in the
            // Exclusive II entry through default.
            var target = switch (e.getValue().tier()) {
                case BASIC -> basic;
                case EXCLUSIVE_I -> ex1;
                default -> ex2;
            };
            // This overload of BookPages.cauldron takes an entry and an id; the no-argument
            // overload used above returns the recipe map.
            BookPages.cauldron(target, id);
        }

        // Only the amethyst output count comes from config (POT_TRANSMUTE_AMETHYST_OUTPUT). The
        // 8-item inputs, the once-per-day limit and the 20-minute elixir effects are literals.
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
        // Three herb spotlights with no recipes; the entry icon is the first herb.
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
        // Passes the ritual id oficio/<id> through the two-argument ritual overload; for example,
        // oficio(gerais, "condensar") attaches oficio/condensar.
        BookPages.ritual(e, "oficio/" + id);
    }

    /**
     * Builds the Crafts category: the intro entry with the Crystallized Essence currency, the
     * general refining and sublimation crafts, the workbench text, and then one entry per
     * specialty row of the groups table.
     */
    private static void oficios(Book b) {
        // Category id oficios is the prefix of the oficios/oficios link in passo_6. The intro
        // entry below uses the same id, oficios.
        Book.Category c = b.category("oficios", "Ofícios da Bruxa", "Witch Crafts",
                "Privera no lugar da picareta: o Altar faz com Essência o que o Minecraft só dá cavando.",
                "Witchcraft instead of a pickaxe: the Altar makes with Essence what Minecraft only gives through digging.",
                "privera:essencia_cristalizada");

        // The affinity multiplier is a double in config, rounded to a whole number for the text.
        // For example, 2.0 prints "2×", and 2.5 would print "3×" because Math.round rounds halves
        // up.
        int mult = (int) Math.round(PriveraConfig.OFICIO_AFFINITY_MULT.v());
        // The condense cost and the crystal's Essence refund come from config. The full-moon yield
        // of 2 is literal; the full-moon variant is the separate condensar_lua ritual on the
        // general entry.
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

        // The two condense rituals come first, then one refining ritual per Specialty, then one
        // sublimation ritual per Specialty. All refining pages therefore come before all
        // sublimation pages.
        Book.Entry gerais = b.entry(c, "gerais", "Essência, Refino e Sublimação", "Essence, Refining and Sublimation", "privera:olho_de_ametista")
                .text("Os ofícios gerais servem às cinco especialidades. O $(l)Refino Arcano$() faz o material refinado sem o catalisador vanilla (olho do "
                        + "ender, pó de blaze, ferro, musgo, membrana). A $(l)Sublimação$() faz o material puro sem eco, lágrima, netherite, tocha-flor "
                        + "ou crânio. A afinidade é a especialidade do material: a sua rende o dobro.",
                        "The general crafts serve all five specialties. $(l)Arcane Refining$() makes refined material without the vanilla catalyst "
                        + "(ender eye, blaze powder, iron, moss, membrane). $(l)Sublimation$() makes pure material without echo, tear, netherite, torchflower or skull. "
                        + "The affinity is the material's specialty: yours yields double.");
        oficio(gerais, "condensar");
        oficio(gerais, "condensar_lua");
        for (Specialty s : Specialty.values()) oficio(gerais, "refino_arcano_" + s.id());
        for (Specialty s : Specialty.values()) oficio(gerais, "sublimacao_" + s.id());

        // Text only, with no ritual pages. The 5 Essence and the Bancada/Workbench tab name are
        // literal text.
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
        // Each row gives the entry id suffix (oficios_<g[0]>), both titles, the icon, both intro
        // texts and, from index 6 on, the craft ids. A fixed sentence is appended to each intro.
        // Rows can carry any number of crafts, so the Potions row with four and the Protection row
        // with seven both work.
        for (String[] g : groups) {
            Book.Entry e = b.entry(c, "oficios_" + g[0], g[1], g[2], g[3])
                    .text(g[4] + " Qualquer bruxa faz; a afinidade rende o dobro.",
                            g[5] + " Any witch can do them; affinity yields double.");
            // Starts at 6 because indices 0 to 5 hold the fixed fields. A row with exactly six
            // elements would yield an entry with no craft pages.
            for (int i = 6; i < g.length; i++) oficio(e, g[i]);
        }
    }

    /**
     * Builds the robes category: fabric spotlights with stats computed from Fabric, the piece
     * recipes for each upgrade step, the specialty set bonuses, hood hiding and the Restoration
     * ritual.
     */
    private static void robes(Book b) {
        // Category id trajes is the prefix of the trajes/tecidos link in passo_8, which targets
        // the fabrics entry below.
        Book.Category c = b.category("trajes", "Trajes de Bruxa", "Witch Robes",
                "Capuz, capa, saia e botas: a armadura da bruxa.", "Hood, cloak, skirt and boots: the witch's armor.",
                "privera:capuz_lunar");

        // The six string arrays here are indexed by Fabric.ordinal(), so their order must follow
        // the declaration order of the Fabric constants. A fifth constant would index past them
        // and throw ArrayIndexOutOfBoundsException.
        String[] pt = {"Simples", "Encantado", "Lunar", "Sombrio"};
        String[] en = {"Simple", "Enchanted", "Lunar", "Shadow"};
        // recPt and recEn describe each fabric's recipe in the same index order as the name
        // arrays: 0 simple, 1 enchanted, 2 lunar, 3 shadow.
        String[] recPt = {"lã + couro, ou 2 lã + linha (rende 2)", "Tecido Simples + ferro + ametista",
                "Tecido Encantado + diamante, costurado à noite", "Tecido Lunar + fragmento de netherite na mesa de ferraria, com template de netherite"};
        String[] recEn = {"wool + leather, or 2 wool + string (makes 2)", "Simple Fabric + iron + amethyst",
                "Enchanted Fabric + diamond, sewn at night", "Lunar Fabric + netherite scrap at the smithing table, with a netherite template"};
        // vsPt and vsEn give each fabric's comparison with vanilla armor, again indexed by
        // ordinal.
        String[] vsPt = {"mais que o couro", "≈ ferro", "≈ diamante", "≈ netherite, resiste a repulsão"};
        String[] vsEn = {"more than leather", "≈ iron", "≈ diamond", "≈ netherite, knockback resistant"};

        // The text says each piece gives a quarter of the set's Essence. The spotlights below show
        // full-set figures, which is why defense is summed over the pieces and health is
        // multiplied by four.
        Book.Entry fabrics = b.entry(c, "tecidos", "Tecidos", "Fabrics", "privera:tecido_lunar").priority()
                .text("O traje tem 4 tecidos, com teto em netherite. Protege como a armadura vanilla do mesmo "
                        + "nível (ou mais, no começo), cada peça soma $(l)vida máxima$() e o conjunto dá "
                        + "Essência. Cada peça dá 1/4 do bônus de Essência.",
                        "Robes come in 4 fabrics, capped at netherite. They protect like vanilla armor of the "
                        + "same tier (or better, early on), each piece adds $(l)max health$() and the set grants "
                        + "Essence. Each piece grants 1/4 of the Essence bonus.");
        // One spotlight and one recipe page per Fabric constant, plus one extra recipe for the
        // simple fabric.
        for (Fabric f : Fabric.values()) {
            int i = f.ordinal();
            // privera:tecido_<id> is the spotlight item and the recipe output. For the non-shadow
            // fabrics the recipe id is the same string.
            String item = "privera:tecido_" + f.id();
            // Full-set defense: defense(p) is summed for p = 0 to 3, one index per piece. With 1,
            // 3, 2 and 1 the page shows 7.
            int def = 0;
            for (int p = 0; p < 4; p++) def += f.defense(p);
            // health() times four, formatted by dec. For example, 1.5 per piece gives 6.0 and
            // prints "6". A fractional total, such as 1.125 × 4 = 4.5, is where the separate
            // Portuguese and English strings differ: "4,5" and "4.5".
            String hp = dec(4.0 * f.health(), true);
            String hpEn = dec(4.0 * f.health(), false);
            // The set regeneration fraction is rounded to a whole percent, so 0.15 shows as 15%.
            // setEssence is printed as Fabric returns it.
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
            // The simple fabric has a second recipe, two wool and string, matching the text of
            // index 0. It is added as another crafting page with null as the second argument.
            if (f == Fabric.SIMPLES) fabrics.crafting("privera:tecido_simples_linha", null);
        }

        // First the four simple-piece recipes, then, for each piece, its enchanted and lunar
        // exchange recipes and its shadow smithing recipe. From the second loop on, pages are
        // therefore grouped by piece rather than by tier.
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
        // The piece names here form the item ids privera:<piece>_simples and, in the next loop,
        // the upgrade ids, so both loops must list the same four names.
        for (String piece : List.of("capuz", "capa", "saia", "botas")) {
            pieces.crafting("privera:" + piece + "_simples", "privera:" + piece + "_simples");
        }
        // Receitas de troca de cada peça para o tecido seguinte.
        for (String piece : List.of("capuz", "capa", "saia", "botas")) {
            // Recipe ids use a _troca suffix for the exchange crafts and _smithing for the
            // netherite step, while the outputs are the plain piece ids such as
            // privera:capuz_lunar.
            pieces.crafting("privera:" + piece + "_encantado_troca", "privera:" + piece + "_encantado");
            pieces.crafting("privera:" + piece + "_lunar_troca", "privera:" + piece + "_lunar");
            pieces.smithing("privera:" + piece + "_sombrio_smithing", "privera:" + piece + "_sombrio");
        }

        // Set bonuses for the five specialty robes, split over two text pages. Every number is
        // literal, and several repeat other pages: +50% Divination range (Divination extras),
        // Death Mark decay twice as fast (Spirit extras), and the half-price Rod of Firm Earth
        // (the Green rules in SPECS).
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

        // The H key is written as a literal letter rather than through key like the other hotkeys
        // in this class.
        b.entry(c, "capuz", "Esconder o Capuz", "Hiding the Hood", "privera:capuz_simples")
                .text("Aperte H (ou Shift + uso com o capuz na mão) para esconder o capuz. O bônus continua valendo.",
                        "Press H (or Shift + use with the hood in hand) to hide it. The bonus still applies.");
        // Restoration ritual attached through the two-argument ritual overload with id
        // restauracao.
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
     * Builds the gadgets category. Most entries go through gadget or gadgetBlock. The amulets are
     * built inline because they need one spotlight and recipe per Specialty.
     */
    private static void gadgets(Book b) {
        // Category id gadgets is the prefix of gadgets/vassoura, linked from passo_8 and from the
        // Mastery page.
        Book.Category c = b.category("gadgets", "Gadgets", "Gadgets", "Ferramentas de bruxa, nunca armas.",
                "Witch tools, never weapons.", "privera:vassoura");
        // Os custos vêm de BroomEntity.costPerSecond.
        int broomFull = PriveraConfig.GADGET_BROOM_OBSOLETE_MASTERY.v();
        // Broom cost at Mastery 0 and at the configured Mastery where the broom becomes obsolete,
        // both formatted by BroomEntity.costText. Only the two end points are printed.
        String broomBase = BroomEntity.costText(BroomEntity.costPerSecond(0));
        String broomMin = BroomEntity.costText(BroomEntity.costPerSecond(broomFull));
        // gadget creates the entry with id vassoura; the entity page added next is reached by its
        // position in b.entries.
        gadget(b, c, "vassoura",
                "Vassoura: coloque no chão e monte. Voa para onde você olha enquanto anda para frente, "
                        + "inclinando com o olhar e deitando nas curvas. Gasta " + broomBase
                        + " de Essência por segundo na Maestria 0, e o gasto cai com a Maestria até "
                        + broomMin + " na Maestria " + broomFull + ", quando fica obsoleta com o voo próprio.",
                "Broom: place it and mount it. It flies where you look while moving forward, tilting "
                        + "with your gaze and leaning into turns. It costs " + broomBase
                        + " Essence per second at Mastery 0, dropping with Mastery to " + broomMin
                        + " at Mastery " + broomFull + ", when your own flight makes it obsolete.");
        // Reads the last element of b.entries. It is the broom entry only as long as b.entry
        // appends new entries there and no other entry is created between the gadget call and this
        // one; otherwise this entity page would land on a different entry.
        b.entries.get(b.entries.size() - 1).entity("privera:vassoura",
                "Clique direito para montar; soque para guardar de volta no inventário.",
                "Right click to mount; punch it to pick it back up.");

        // O bônus e o raio vêm da config.
        gadgetBlock(b, c, "vela_de_foco",
                "Vela de Foco: +" + Math.round(PriveraConfig.GADGET_CANDLE_BONUS.v() * 100.0)
                        + "% de regeneração de Essência num raio de " + PriveraConfig.GADGET_CANDLE_RADIUS.v() + ".",
                "Focus Candle: +" + Math.round(PriveraConfig.GADGET_CANDLE_BONUS.v() * 100.0)
                        + "% Essence regeneration within " + PriveraConfig.GADGET_CANDLE_RADIUS.v() + " blocks.");
        // The once-per-game-day limit is literal text.
        gadget(b, c, "espelho_da_bruxa",
                "Espelho de Retorno: uso volta à cama; Shift + uso vai ao altar mais próximo. "
                        + "Uma vez por dia de jogo.",
                "Mirror of Return: use returns you to your bed; Shift + use goes to the nearest "
                        + "altar. Once per game day.");
        // The 2-minute cooldown is literal text.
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
        // The title comes from BookPages.item("amuleto_<id>"), a Book.Text whose pt() and en() are
        // each followed by a period to form the spotlight text. Item and recipe share the id
        // privera:amuleto_<id>. The entry icon is fixed to the first amulet id.
        for (Specialty s : Specialty.values()) {
            Book.Text n = BookPages.item("amuleto_" + s.id());
            amulets.spotlight("privera:amuleto_" + s.id(), n.pt() + ".", n.en() + ".")
                    .crafting("privera:amuleto_" + s.id(), "privera:amuleto_" + s.id());
        }

        // The three draws per game day are literal text.
        gadget(b, c, "baralho_de_taro",
                "Baralho de Tarô: tire 3 cartas por dia de jogo. Cada Arcano Maior é um buff ou um "
                        + "desafio que dura o dia.",
                "Tarot Deck: draw 3 cards per game day. Each Major Arcana is a buff or a challenge "
                        + "lasting the day.");
        // Built with gadgetBlock, so the title comes from the block translation key. The 3× speed
        // and radius of 5 are literals.
        gadgetBlock(b, c, "estufa_ritual",
                "Estufa Ritual: plantações crescem 3× mais rápido num raio de 5.",
                "Ritual Greenhouse: crops grow 3× faster within 5 blocks.");
        // The 64-fragment capacity repeats the figure on the Soul Fragments page in the Spirit
        // extras.
        gadget(b, c, "relicario_de_almas",
                "Relicário de Almas: Shift + uso guarda até 64 Fragmentos de Alma do inventário; "
                        + "uso consome um (Essência e Abundância Roubada).",
                "Soul Reliquary: Shift + use stores up to 64 Soul Fragments from your inventory; "
                        + "use consumes one (Essence and Stolen Abundance).");
    }

    /**
     * Entry for a held gadget item: the title comes from BookPages.item(id) in both languages,
     * followed by the caller's spotlight texts and the recipe.
     */
    private static void gadget(Book b, Book.Category c, String id, String pt, String en) {
        // n supplies only the translated name; the page texts are passed in by the caller.
        Book.Text n = BookPages.item(id);
        // For id "x", the icon, spotlight and recipe are all "privera:x". The spotlight page is
        // added before the crafting page, and that sets the page order.
        b.entry(c, id, n.pt(), n.en(), "privera:" + id)
                .spotlight("privera:" + id, pt, en)
                .crafting("privera:" + id, "privera:" + id);
    }

    /**
     * Same as gadget, but the title is read from the block translation key. For example, id
     * "sino_do_coven" reads "block.privera.sino_do_coven" in both languages.
     */
    private static void gadgetBlock(Book b, Book.Category c, String id, String pt, String en) {
        String namePt = BookPages.pt("block.privera." + id);
        String nameEn = BookPages.en("block.privera." + id);
        b.entry(c, id, namePt, nameEn, "privera:" + id)
                .spotlight("privera:" + id, pt, en)
                .crafting("privera:" + id, "privera:" + id);
    }

    /**
     * Builds the grimoires category: an overview of the grimoires, the Study entry, one entry per
     * grimoire spell with its study ritual, the persistent rites and the Montesi formula.
     */
    private static void grimoires(Book b) {
        // Category id grimorios is the prefix of grimorios/estudo, linked from the Mastery page.
        Book.Category c = b.category("grimorios", "Grimórios e Feitiços", "Grimoires and Spells",
                "Grimórios não lançam nada: ensinam rituais e feitiços.",
                "Grimoires cast nothing: they teach rituals and spells.",
                "privera:balada_da_estrada");

        // Five spotlights, but only the Ballad and the Coven Grimoire get a recipe page. The other
        // three appear without a crafting page here; the Vishanti book's recipe is the one shown
        // in the Wundagore category.
        b.entry(c, "grimorios", "Grimórios", "Grimoires", "privera:balada_da_estrada")
                .priority()
                .text("Os 5 grimórios entram no slot de grimório do Curios (ou ficam num pedestal perto do altar). Eles $(l)ensinam$(): liberam rituais no Altar e, pelo ritual de $(l)Estudo$(), feitiços que a bruxa passa a conjurar com as próprias mãos. Cada um abre o próprio livro, com a lore e tudo o que ensina.",
                        "The 5 grimoires go in the Curios grimoire slot (or sit on a pedestal near the altar). They $(l)teach$(): they unlock rituals at the Altar and, through the $(l)Study$() ritual, spells the witch then casts with her own hands. Each opens its own book, with lore and everything it teaches.")
                .text("$(l)Progressão$()"
                                + "$(li)Início: Grimório do Coven (craft) e Balada da Estrada (Cabana de Bruxa ou craft)"
                                + "$(li)Meio: Livro de Cagliostro (baús do Caminho)"
                                + "$(li)Fim: Livro dos Vishanti (Fragmentos de Vishanti) e Darkhold (Avatar de Chthon)",
                        "$(l)Progression$()"
                                + "$(li)Early: Coven Grimoire (crafted) and Ballad of the Road (Witch Hut or crafted)"
                                + "$(li)Mid: Book of Cagliostro (Road chests)"
                                + "$(li)Late: Book of the Vishanti (Vishanti Fragments) and Darkhold (Avatar of Chthon)")
                .spotlight("privera:balada_da_estrada",
                        "Balada da Estrada: a Balada, as Runas de Harkness e o Passo da Estrada.",
                        "Ballad of the Road: the Ballad, Harkness Runes and Road Step.")
                .crafting("privera:balada_da_estrada", "privera:balada_da_estrada")
                .spotlight("privera:grimorio_do_coven",
                        "Grimório do Coven: o Laço, a Convocação, os encantamentos do coven e o Chamado do Coven.",
                        "Coven Grimoire: the Bond, the Summoning, the coven enchantments and Coven's Call.")
                .crafting("privera:grimorio_do_coven", "privera:grimorio_do_coven")
                .spotlight("privera:livro_de_cagliostro",
                        "Livro de Cagliostro: Hora, Clima, Olho do Tempo, Reversão, Restauração, Acelerar o Tempo e Bolha Temporal.",
                        "Book of Cagliostro: Time, Weather, Eye of Time, Reversal, Restoration, Hasten Time and Time Bubble.")
                .spotlight("privera:darkhold",
                        "Darkhold: Condenados, Chthon, Poço de Agatha e Toque de Chthon. Tudo cobra Corrupção.",
                        "Darkhold: the Damned, Chthon, Agatha's Well and Touch of Chthon. Everything costs Corruption.")
                .spotlight("privera:livro_dos_vishanti",
                        "Livro dos Vishanti: Purificação, Bênção, Brumas de Morfeu, Fórmula de Montesi, Chamas de Faltine, Ventos de Watoomb e Bandas Carmesins.",
                        "Book of the Vishanti: Purification, Blessing, Mists of Morpheus, Montesi Formula, Flames of Faltine, Winds of Watoomb and Crimson Bands.");

        // Entry id estudo is the target of grimorios/estudo. The V and R key letters are written
        // literally here.
        b.entry(c, "estudo", "Estudo", "Study", "minecraft:writable_book")
                .text("O $(l)Estudo$() ensina um feitiço de grimório: ponha os componentes no núcleo, tenha o grimório no slot ou no pedestal e a Maestria pedida, e ative. O feitiço serve para qualquer especialidade, entra no Grimório (V) e sai por Conjurar (R), usando as mãos e a sua Essência."
                                + "$(br2)O conhecimento é seu: o Renascimento não apaga o que você estudou.",
                        "$(l)Study$() teaches a grimoire spell: put the components on the core, have the grimoire in the slot or on the pedestal and the required Mastery, and activate. The spell works for any specialty, joins the Grimoire (V) and is cast with Cast (R), using your hands and your Essence."
                                + "$(br2)Knowledge is yours: Rebirth does not erase what you studied.");
        // One entry per grimoire spell, each with its own study ritual
        for (GrimoireSpell spell : ModAbilities.spells()) {
            // BookPages.ability returns the entry it creates, so the study ritual can be attached
            // to that entry. The ritual id is estudo_ followed by the path part of the spell's id;
            // for example, a spell privera:x yields estudo_x.
            var e = BookPages.ability(b, c, spell, "", "");
            BookPages.ritual(e, "estudo_" + spell.id().getPath());
        }

        // Two text pages cover the persistent rites, and the five ritual ids below include
        // Reversal, which restores what the Eye of Time kept. The one-game-day length, the 20
        // minutes and the radii are literals.
        var rites = b.entry(c, "ritos_persistentes", "Ritos Persistentes", "Persistent Rites",
                "privera:nucleo_do_altar")
                .text("O Altar sustenta $(l)um$() rito contínuo por vez, por um dia de jogo (20 min),"
                                + " com runas girando sobre o núcleo. Conduzir outro rito persistente"
                                + " substitui o anterior; quebrar o núcleo encerra."
                                + "$(li)$(l)Runas de Harkness$(): só o seu coven usa magia no raio de 16"
                                + "$(li)$(l)Brumas de Morfeu$(): à noite, hostis sonolentos e nenhum phantom (raio 24)",
                        "The Altar sustains $(l)one$() continuous rite at a time, for one game day"
                                + " (20 min), with runes circling above the core. Performing another"
                                + " persistent rite replaces the previous one; breaking the core ends it."
                                + "$(li)$(l)Harkness Runes$(): only your coven uses magic within 16 blocks"
                                + "$(li)$(l)Mists of Morpheus$(): at night, drowsy hostiles and no phantoms (radius 24)")
                .text("$(li)$(l)Olho do Tempo$(): guarda os blocos que as explosões destroem (raio 16),"
                                + " sem soltar itens; a $(l)Reversão$() põe tudo de volta"
                                + "$(li)$(l)Poço de Agatha$(): cada mob que morre no raio de 12 vira Essência"
                                + " para as irmãs perto do altar (+5 de Corrupção ao conduzir)",
                        "$(li)$(l)Eye of Time$(): keeps the blocks explosions destroy (radius 16),"
                                + " without dropping items; the $(l)Reversal$() puts it all back"
                                + "$(li)$(l)Agatha's Well$(): every mob that dies within 12 blocks becomes"
                                + " Essence for the sisters near the altar (+5 Corruption to perform)");
        // Ritual ids in the order the text describes them, attached through the two-argument
        // overload.
        for (String id : new String[] {"runas_de_harkness", "brumas_de_morfeu", "olho_do_tempo",
                "reversao", "poco_de_agatha"}) BookPages.ritual(rites, id);

        // The 3 fragments and the radius of 32 are literal text. The ritual id is the same as the
        // entry id.
        var montesi = b.entry(c, "formula_de_montesi", "Fórmula de Montesi", "Montesi Formula",
                "privera:darkhold")
                .text("O antídoto mora no próprio livro maldito. Com o Livro dos Vishanti, ponha o"
                                + " $(l)Darkhold$() no núcleo com 3 Fragmentos de Vishanti: o Darkhold"
                                + " arde, a Corrupção de todas no círculo volta a zero e os mortos-vivos"
                                + " num raio de 32 queimam.",
                        "The antidote lives in the cursed book itself. With the Book of the Vishanti,"
                                + " place the $(l)Darkhold$() on the core with 3 Vishanti Fragments: the"
                                + " Darkhold burns, the Corruption of everyone in the circle drops to zero"
                                + " and undead within 32 blocks burn.");
        BookPages.ritual(montesi, "formula_de_montesi");
    }

    /**
     * Builds the coven category: the bond entry with the Coven Bond and Summoning rituals, the
     * auras, the circle and Harmony rules, six enchantment rituals and Transcendence.
     */
    private static void coven(Book b) {
        // Category id coven. Its first entry is also coven, giving the coven/coven link used in
        // passo_8.
        Book.Category c = b.category("coven", "Coven", "Coven",
                "Bruxas juntas são mais fortes, e juntas fazem os encantamentos do coven.",
                "Witches together are stronger, and together they make the coven enchantments.",
                "privera:sino_do_coven");

        // The limit of 5 witches, the 4 blocks and the radius of 16 are literals. The two rituals
        // attached after this entry are coven and convocacao, in that order.
        var bond = b.entry(c, "coven", "O Coven", "The Coven", "privera:grimorio_do_coven")
                .priority()
                .text("Um coven reúne até 5 bruxas e fica salvo no mundo."
                                + "$(li)$(l)Formar ou crescer$(): o $(l)Laço do Coven$() (Grimório do Coven, 1"
                                + " material bruto de cada especialidade) une todas as bruxas a até 4 blocos do"
                                + " núcleo. Se quem conduz já tem coven, as novas entram nele; senão, nasce um"
                                + " coven com ela como $(l)Anciã$()."
                                + "$(li)$(l)Consultar e sair$(): $(l)/coven$() mostra as irmãs e onde estão;"
                                + " $(l)/coven sair$() deixa o coven.",
                        "A coven gathers up to 5 witches and is saved in the world."
                                + "$(li)$(l)Form or grow$(): the $(l)Coven Bond$() (Coven Grimoire, 1 raw"
                                + " material of each specialty) joins every witch within 4 blocks of the core."
                                + " If the leader already has a coven, the newcomers join it; otherwise a coven"
                                + " is born with her as $(l)Elder$()."
                                + "$(li)$(l)Check and leave$(): $(l)/coven$() shows your sisters and where they"
                                + " are; $(l)/coven leave$() leaves the coven.")
                .text("$(l)Sempre valendo (raio 16)$()"
                                + "$(li)Essência compartilhada: quando falta, o feitiço puxa da reserva das irmãs próximas"
                                + "$(li)As auras de cada especialidade"
                                + "$(li)A sua magia nunca atinge as irmãs"
                                + "$(br2)A $(l)Convocação$() traz todas as irmãs da dimensão até o altar.",
                        "$(l)Always on (radius 16)$()"
                                + "$(li)Shared Essence: when you run short, the spell draws from nearby sisters"
                                + "$(li)Each specialty's aura"
                                + "$(li)Your magic never hits your sisters"
                                + "$(br2)The $(l)Summoning$() brings every sister in the dimension to the altar.");
        BookPages.ritual(bond, "coven");
        BookPages.ritual(bond, "convocacao");

        // The five aura lines restate the coven aura lines in SPECS in shorter form. Both sets are
        // literal, so a changed aura has to be edited in both places.
        b.entry(c, "auras", "Auras", "Auras", "privera:sino_do_coven")
                .text("$(li)Divinação: aliadas veem mobs contornados e recebem os avisos de Premonição"
                                + "$(li)Poções: o que você bebe afeta aliadas com 40% da duração"
                                + "$(li)Proteção: \u221215% de dano recebido"
                                + "$(li)Verde: regeneração leve sobre grama"
                                + "$(li)Espírito: os efeitos roubados pelo Exorcismo vão para as irmãs (Shift);"
                                + " a Troca de Almas resgata uma irmã",
                        "$(li)Divination: allies see outlined mobs and get Premonition warnings"
                                + "$(li)Potions: what you drink affects allies at 40% duration"
                                + "$(li)Protection: \u221215% damage taken"
                                + "$(li)Green: light regeneration on grass"
                                + "$(li)Spirit: effects stolen by Exorcism go to sisters (Shift); Soul Swap"
                                + " rescues a sister");

        // Harmony runs from 1 to 5, the count of distinct specialties present. The 4-block radius
        // matches the Coven Bond text above. The effigy rules repeat those on the Ballad page in
        // road.
        b.entry(c, "harmonia", "O Círculo e a Harmonia", "The Circle and Harmony", "privera:vela_ritualistica")
                .text("Num ritual, o $(l)círculo$() é quem conduz mais as irmãs do coven despertas"
                                + " a até 4 blocos do núcleo. A $(l)Harmonia$() é o número de"
                                + " especialidades diferentes no círculo, de 1 a 5. Sozinha ou com o"
                                + " coven incompleto? Uma $(l)efígie$() a até 4 blocos do núcleo"
                                + " representa a especialidade que falta (conta para a Harmonia e para"
                                + " \"no círculo\") e queima quando o rito sai. Ela não dá a afinidade dos"
                                + " Ofícios: essa é só de bruxa de verdade.",
                        "In a ritual, the $(l)circle$() is the leader plus her awakened coven sisters"
                                + " within 4 blocks of the core. $(l)Harmony$() is the number of different"
                                + " specialties in the circle, from 1 to 5. Alone, or with an incomplete"
                                + " coven? An $(l)effigy$() within 4 blocks of the core stands in for the"
                                + " missing specialty (it counts for Harmony and for \"in the circle\") and"
                                + " burns when the rite completes. It does not grant the Crafts' affinity:"
                                + " that takes a real witch.")
                .text("Ritos de coven pedem Harmonia mínima e, às vezes, especialidades presentes:"
                                + " cada uma tem o seu papel, como nas provações da Estrada. O custo em"
                                + " Essência é $(l)dividido$() igualmente; o que uma não tiver, as outras cobrem.",
                        "Coven rites require a minimum Harmony and sometimes specific specialties: each"
                                + " has her role, as in the Road's trials. The Essence cost is $(l)split$()"
                                + " evenly; what one lacks, the others cover.");

        // Six enchantments across two pages, and six ritual ids below in the same order. Flames of
        // Faltine is the only one listed with two specialties.
        var ench = b.entry(c, "encantamentos", "Encantamentos do Coven", "Coven Enchantments", "minecraft:enchanted_book")
                .text("O coven encanta no Altar: o item no núcleo junto com os componentes. Os"
                                + " encantamentos são exclusivos: não saem na mesa, em baús nem com"
                                + " aldeões. Cada especialidade encanta o que é dela, e só com ela no círculo."
                                + "$(li)$(l)Presságio$() (capacete, Divinação)"
                                + "$(li)$(l)Peçonha$() (espada ou machado, Poções)"
                                + "$(li)$(l)Égide$() (peitoral, Proteção)",
                        "The coven enchants at the Altar: the item on the core along with the"
                                + " components. The enchantments are exclusive: never from the table, chests"
                                + " or villagers. Each specialty enchants what is hers, and only with her in"
                                + " the circle."
                                + "$(li)$(l)Omen$() (helmet, Divination)"
                                + "$(li)$(l)Venom$() (sword or axe, Potions)"
                                + "$(li)$(l)Aegis$() (chestplate, Protection)")
                .text("$(li)$(l)Seiva$() (qualquer item com durabilidade, Verde)"
                                + "$(li)$(l)Sifão$() (arma, Espírito)"
                                + "$(li)$(l)Chamas de Faltine$() (arma, Proteção + Poções, com o Livro dos Vishanti)"
                                + "$(br2)O item não pode já ter o encantamento nem um que não combine com ele.",
                        "$(li)$(l)Sap$() (any item with durability, Green)"
                                + "$(li)$(l)Siphon$() (weapon, Spirit)"
                                + "$(li)$(l)Flames of Faltine$() (weapon, Protection + Potions, with the Book"
                                + " of the Vishanti)"
                                + "$(br2)The item can't already have the enchantment or one that conflicts"
                                + " with it.");
        // Ids follow the order in which the enchantments are listed on the pages, attached through
        // the two-argument overload.
        for (String id : new String[] {
                "encantamento_pressagio", "encantamento_peconha", "encantamento_egide",
                "encantamento_seiva", "encantamento_sifao", "encantamento_chamas_de_faltine"})
            BookPages.ritual(ench, id);

        // The text requires all five specialties and a full moon. The ritual id is the same as the
        // entry id, transcendencia.
        var trans = b.entry(c, "transcendencia", "Transcendência", "Transcendence", "minecraft:nether_star")
                .text("O ápice do coven: as $(l)5 especialidades$() no círculo, sob a lua cheia,"
                                + " cantam sobre um item (ou livro) encantado. O maior encantamento que já"
                                + " está no nível máximo sobe $(l)+1 acima do limite$() (Afiação VI,"
                                + " Proteção V...). Vale uma vez por item.",
                        "The coven's peak: all $(l)5 specialties$() in the circle, under a full moon,"
                                + " sing over an enchanted item (or book). The highest enchantment already"
                                + " at max level rises $(l)+1 past the limit$() (Sharpness VI,"
                                + " Protection V...). Once per item.");
        BookPages.ritual(trans, "transcendencia");
    }

}
