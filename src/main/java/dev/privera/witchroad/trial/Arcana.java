package dev.privera.witchroad.trial;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * Os 22 Arcanos Maiores do Tarot, na ordem (Louco = 0 … Mundo = 21).
 *
 * <p>Cada arcano carrega quatro chaves de tradução: {@code tarot.privera.<id>}
 * (nome), {@code .image} (a imagem enigmática), {@code .meaning} (o significado)
 * e {@code .riddle} (o enigma).
 */
public enum Arcana {
  O_LOUCO, O_MAGO, A_SACERDOTISA, A_IMPERATRIZ, O_IMPERADOR,
  O_HIEROFANTE, OS_ENAMORADOS, O_CARRO, A_FORCA, O_EREMITA,
  A_RODA_DA_FORTUNA, A_JUSTICA, O_ENFORCADO, A_MORTE, A_TEMPERANCA,
  O_DIABO, A_TORRE, A_ESTRELA, A_LUA, O_SOL, O_JULGAMENTO, O_MUNDO;

  /**
   * Keys come from the constant name in lower case, so renaming a constant changes its translation
   * keys. Locale.ROOT keeps them the same on every system locale.
   */
  public String id() { return name().toLowerCase(Locale.ROOT); }

  public Component displayName() { return Component.translatable("tarot.privera." + id()); }

  /** A imagem enigmática. */
  public Component image() { return Component.translatable("tarot.privera." + id() + ".image"); }

  /** Seu significado. */
  public Component meaning() { return Component.translatable("tarot.privera." + id() + ".meaning"); }

  /** O enigma ligado à imagem. */
  public Component riddle() { return Component.translatable("tarot.privera." + id() + ".riddle"); }

  /** Arcano pelo índice, com volta circular (também para índices negativos). */
  public static Arcana byIndex(int i) {
    Arcana[] all = values();
    // floorMod wraps both ways: byIndex(22) gives O_LOUCO and byIndex(-1) gives O_MUNDO.
    // Reordering the constants changes this mapping.
    return all[Math.floorMod(i, all.length)];
  }
}
