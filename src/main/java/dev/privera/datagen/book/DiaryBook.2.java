package dev.privera.datagen.book;

import dev.privera.config.PriveraConfig;
import dev.privera.config.TrialsConfig;
import dev.privera.specialty.Specialty;

final class DiaryBook {

  /*
   * Builds the "Caminho das Bruxas" (Witches' Road) category of the in-game book: the Ballad
   * entry, the Road, the Trials, the Guardians, the Rewards and the Trophies.
   */
  private static void road(Book b) {
    Book.Category c = b.category("caminho", "Caminho das Bruxas", "Witches' Road",
        "A única forma de quebrar o teto da Maestria.", "The only way to break the Mastery cap.",
        "privera:gloria_do_caminho");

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
    BookPages.ritual(ballad, "balada", "Balada", "Ballad", "", "");
    for (Specialty s : Specialty.values()) {
      ballad.spotlight("privera:efigie_" + s.id(),
          BookPages.pt("block.privera.efigie_" + s.id()) + ": feno + 4 material refinado.",
          BookPages.en("block.privera.efigie_" + s.id())
              + ": hay + 4 refined material.")
          .crafting("privera:efigie_" + s.id(), "privera:efigie_" + s.id());
    }

    int exit = PriveraConfig.PATH_EXIT_TICKS.v() / 20;
    int grace = PriveraConfig.PATH_CRUMBLE_GRACE.v() / 20;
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

}
