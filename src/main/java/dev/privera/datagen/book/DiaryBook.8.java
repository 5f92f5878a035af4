package dev.privera.datagen.book;

import dev.privera.config.PriveraConfig;
import dev.privera.specialty.Specialty;

/**
 * Package-private, static-only helper for building the diary book. Every entry call takes the
 * category, an entry id, the Portuguese title, the English title and an icon id. Every text,
 * entity and spotlight call gives Portuguese first, then English. The two languages must stay in
 * step, because nothing here checks that they say the same thing.
 */
final class DiaryBook {

    /** Adds the extra diary entries that belong only to the given specialty. */
    private static void extras(Book b, Book.Category c, Specialty s) {
        // A null specialty makes this switch throw a NullPointerException before any entry is
        // added.
        switch (s) {
            // The GREEN case is a block because its entry chains a text page and three entity
            // pages into one expression. The 30% bonus, the 25% thorn share and the durations are
            // fixed text.
            case GREEN -> {
                // Both config values are read when this runs and are written into the page text as
                // fixed strings. A later change to the config only shows up in the book after it
                // is generated again. The tick count is divided by 20 because the game runs at 20
                // ticks per second, so 600 ticks reads as 30 s. If the value is an integer, the
                // division drops the remainder, so 610 ticks also reads as 30 s.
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
            // The Retaliation cap (twice the Blast, at least 8), the 32×32 square and the 4 hearts
            // are literal text. Changing the mechanic does not change this page, so edit the
            // Portuguese and English strings together.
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
            // The DIVINATION case is one chained expression. The target list and the 50% range
            // from the robes are fixed text that must be updated by hand.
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
            // In the POTIONS case the spotlight comes before the text in the chain. The rank list
            // in the text uses $(li) so that each rank gets its own list line. The Portuguese and
            // English lists must keep the same ranks in the same order.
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
            // This case uses a block instead of a single expression because it runs several
            // statements, one per entry.
            case SPIRIT -> {
                    // The SPIRIT case registers four separate entries in this category, one per
                    // statement. The first one chains a text page, the boss, a second text and the
                    // amulet spotlight.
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
                    // The fragment entry repeats fixed figures: +2 max Essence per 10 fragments,
                    // capped at +60, and a reliquary holding 64. At that rate the cap is reached
                    // after 300 fragments.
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
                    // The gifts are split over two text calls. The second call keeps the rule that
                    // a harvested gift never replaces one already in place. Both languages must
                    // list the same gifts in the same order.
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
                    // The Shackle entry uses one text call for both paragraphs, separated by
                    // $(br2). Its formatting codes follow Patchouli markup: $(l) starts bold, $()
                    // resets, $(br2) leaves a blank line and $(li) begins a list item.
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
            // Specialties with no extra pages fall through here and add nothing, so the category
            // keeps only its shared entries.
            default -> {
            }
        }
    }

}
