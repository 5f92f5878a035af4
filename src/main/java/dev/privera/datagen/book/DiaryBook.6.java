package dev.privera.datagen.book;

import dev.privera.ability.base.BaseKit;
import dev.privera.config.PriveraConfig;
import dev.privera.config.HexConfig;

/**
 * Builds the diary book's pages, keeping each text in Portuguese and English side by side.
 */
final class DiaryBook {

    // Writes the base witchcraft pages of the diary: the ability entries and the
    // guide to each witch's hex.
    private static void baseKit(Book b) {
        // "feiticaria_base" is the category id. The Hex page's link path
        // "feiticaria_base/efeitos_do_hex" starts with it, so renaming the id means updating that
        // link too.
        Book.Category c = b.category(
                "feiticaria_base", "Feitiçaria Base", "Base Witchcraft",
                "O kit que toda bruxa tem, na cor da sua especialidade, "
                        + "evoluindo pela Maestria.",
                "The kit every witch has, in her specialty's color, "
                        + "evolving with Mastery.",
                "privera:textures/ability/rajada.png");
        // Holds one Rajada damage value per Mastery tier, 0 through 5. The numbers are read once,
        // when this method builds the strings, so the text shows the config values of that moment.
        int[] d = new int[6];
        // Assumes RAJADA_DAMAGE has at least six entries. A shorter array throws
        // ArrayIndexOutOfBoundsException here and stops the book from being built.
        for (int t = 0; t < 6; t++) {
            d[t] = PriveraConfig.RAJADA_DAMAGE[t].v();
        }
        // The Portuguese and English texts must list the same tiers in the same order with the
        // same numbers. The netherite sword's 8 and the lv(3) tier named as the point where the
        // Blast beats it are written into the text, not taken from d. After changing the damage
        // table, check that sentence by hand.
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
        // The link target must equal this category's id plus the entry id "efeitos_do_hex" given
        // to b.entry below. If either side changes alone, the link no longer points at the
        // per-specialty Hex page.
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
        // The entry id "efeitos_do_hex" is what the Hex ability page links to. Each .text call
        // takes a Portuguese and an English page, and the two must describe the same effects. The
        // echo range spans tier 0 to tier 5, which is five steps. For example, a base of 0.30 and
        // a step of 0.05 give an upper bound of 0.30 + 5 × 0.05 = 0.55, and both bounds go through
        // pct. The Protection paragraph takes its starting tier from CIRCULO_BURN_FROM_TIER
        // through lv, so the printed tier follows the config.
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
        // The radii and the target count are read from config when the strings are built. The
        // English text adds "blocks" after each radius, while the Portuguese uses only "num raio
        // de" plus the number. Keep the two texts matching when editing.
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
        // The levitation time is in ticks, and Minecraft runs 20 ticks per second. If the value is
        // an integer, the division truncates, so 70 ticks show as 3 s. The sustained-flight
        // fraction is shown as a whole percent: Math.round(0.75 × 100.0) gives 75, and because
        // Math.round on a double returns a long, no decimal point appears.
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

    // Texts of one specialty, in Portuguese and English.
    private record Spec(String category, String namePt, String nameEn, String rolePt, String roleEn, String rulesPt,
            String rulesEn, String startPt, String startEn) {}
}
