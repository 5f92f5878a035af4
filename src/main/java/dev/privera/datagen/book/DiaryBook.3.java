package dev.privera.datagen.book;

import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;

final class DiaryBook {
  private static void mob(Book b, Book.Category c, String id, String pt, String en, String morePt,
      String moreEn) {
    String namePt = BookPages.pt("entity.privera." + id);
    String nameEn = BookPages.en("entity.privera." + id);
    // One id builds the lang key, entity id and spawn egg id, so it must be a bare path with no
    // namespace.
    b.entry(c, id, namePt, nameEn, "privera:" + id + "_spawn_egg")
        .entity("privera:" + id, pt, en)
        .text(morePt, moreEn)
        .mentions("privera:" + id + "_spawn_egg");
  }

  private static void bestiary(Book b) {
    var c = b.category("bestiario", "Bestiário", "Bestiary",
        "Criaturas do Caminho, de Wundagore e das florestas escuras.",
        "Creatures of the Road, of Wundagore and of the dark forests.",
        "privera:espectro_de_salem_spawn_egg");

    // Figures in these mob texts are written-in literals, unlike the config-based helpers below,
    // so they do not follow config changes.
    mob(b, c, "espectro_de_salem",
        "Espectro de Salem: assombra o Caminho. Atravessa blocos por 2 s quando não alcança a presa.",
        "Salem Specter: haunts the Road. Phases through blocks for 2 s when it cannot reach its prey.",
        "É fraco à luz: em lugar claro (luz 12 ou mais) perde vida e fica fraco e lento. Tochas ajudam. Solta Fragmento de Alma.",
        "It is weak to light: in bright places (light 12 or more) it loses health and becomes weak and slow. Torches help. Drops a Soul Fragment.");

    mob(b, c, "bruxa_drenada",
        "Bruxa Drenada: perdeu a magia no Caminho (II em diante). Mantém distância e lança maldições.",
        "Drained Witch: lost her magic on the Road (II onward). Keeps her distance and throws curses.",
        "Cada maldição causa dano mágico e Fraqueza, Lentidão ou Azar. É conjuradora: Roubar Magia rouba a maldição. Solta material bruto de afinidade.",
        "Each curse deals magic damage and Weakness, Slowness or Jinx. She is a caster: Steal Magic takes the curse. Drops raw affinity material.");

    mob(b, c, "condenado",
        "Condenado: alma presa ao Darkhold. Lento, com muita vida, anda em grupo (Caminho III e Wundagore).",
        "Damned: a soul bound to the Darkhold. Slow, tough, travels in groups (Road III and Wundagore).",
        "Um rito do Darkhold invoca Condenados que lutam ao seu lado por 5 minutos. Soltam Fragmentos de Alma.",
        "A Darkhold rite summons Damned that fight at your side for 5 minutes. They drop Soul Fragments.");

    mob(b, c, "cultista_de_chthon", "Cultista de Chthon: ronda Wundagore. Conjura runas explosivas sob o alvo.",
        "Cultist of Chthon: roams Wundagore. Conjures explosive runes beneath its target.",
        "A conjuração leva 1,5 s e brilha sobre a cabeça: afaste-se da runa, paralise o cultista ou use Roubar Magia para cancelar e guardar a runa. Solta Páginas de Lore e Sal Consagrado.",
        "The casting takes 1.5 s and glows above its head: step off the rune, paralyze the cultist or use Steal Magic to cancel it and keep the rune. Drops Lore Pages and Consecrated Salt.");

    mob(b, c, "bruxa_errante", "Bruxa Errante: aparece em florestas escuras à noite. É neutra e troca ingredientes de poção.",
        "Wandering Witch: appears in dark forests at night. She is neutral and trades potion ingredients.",
        "Clique com a mão vazia para negociar ervas, frascos e Essência Alquímica. Se for atacada, fica hostil e lança maldições verdes.",
        "Click with an empty hand to trade herbs, flasks and Alchemical Essence. If attacked, she turns hostile and throws green curses.");

    mob(b, c, "reflexo",
        "Reflexo: o duelo da provação do Espírito. Copia a bruxa e drena a Essência dela para se curar.",
        "Reflection: the Spirit trial's duel. It copies the witch and drains her Essence to heal itself.",
        "Mantenha distância maior que 10 blocos para não ser drenada. A bruxa Espírito pode drenar o Reflexo de volta.",
        "Stay more than 10 blocks away to avoid being drained. A Spirit witch can drain the Reflection back.");

    b.entry(c, "paginas_de_lore", "Páginas de Lore", "Lore Pages", "privera:pagina_de_lore")
        .spotlight("privera:pagina_de_lore",
            "Os Cultistas guardam páginas arrancadas. Use para ler um fragmento da história de Chthon e das bruxas.",
            "Cultists keep torn pages. Use one to read a fragment of the story of Chthon and the witches.");
  }

  private static int lv(int tier)
  {
    // Tier indexes the config array directly, so a tier outside its bounds throws.
    return PriveraConfig.MASTERY_TIER_LEVEL[tier].v();
  }
  /** Tempo para encher a Essência do zero, arredondado para o meio minuto mais próximo. */
  private static String fillMinutes(int max, boolean pt) {
    // Steps to fill from empty are max divided by the per-step regen; each step takes the interval
    // in ticks, and dividing by 20 converts ticks to seconds.
    double seconds = max / EssenceLogic.baseRegen(max) * PriveraConfig.ESSENCE_REGEN_INTERVAL.v() / 20.0;
    // Seconds divided by 30 counts half minutes, which is rounded and halved. For example, 135 s
    // becomes 4.5, rounds to 5, and shows as 2.5 min.
    return dec(Math.round(seconds / 30.0) / 2.0, pt) + " min";
  }

  /** Duração em segundos a partir de ticks. */
  private static String secs(int ticks, boolean pt) {
    // There are 20 ticks per second, so 30 ticks gives 1.5 before formatting.
    return dec(ticks / 20.0, pt) + " s";
  }

  private static String pct(double fraction) {
    // This expects a fraction, not a percentage. For example, 0.125 becomes 12.5, rounds to 13,
    // and shows as "13%".
    return Math.round(fraction * 100.0) + "%";
  }

  private static String link(String path, String text) {
    return "$(l:" + path + ")" + text + "$(/l)";
  }

  /** Nome da tecla configurada, em negrito. */
  private static String key(String mapping) {
    return "$(l)$(k:" + mapping + ")$()";
  }

  /** Rodapé com link para a próxima entrada, após dois saltos de linha (br2). */
  private static String next(String path, String pt) {
    // The empty "$()" ends the bold label so the link text after it is not bold.
    return "$(br2)$(l)Próximo:$() " + link(path, pt);
  }

  /**
   * This is the English counterpart of next and must keep the same markup.
   */
  private static String nextEn(String path, String en) {
    return "$(br2)$(l)Next:$() " + link(path, en);
  }

}
