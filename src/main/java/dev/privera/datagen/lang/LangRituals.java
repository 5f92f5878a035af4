/*
 * Fills the lang table with the bilingual descriptions of rituals, rites and crafting works. Each
 * entry goes through desc, which prefixes the short key with "ritual.privera.desc." and hands the
 * Portuguese and English texts to Lang.add. Numbers in the texts come from the config defaults
 * read while register runs, not from values a server may set later, so the generated text only
 * matches the defaults. Durations in ticks are shown as whole minutes, and decimal config values
 * go through whole so integral ones lose their ".0".
 */
package dev.privera.datagen.lang;

import dev.privera.config.PriveraConfig;

/**
 * Holds only static members and is never instantiated; register is the single entry point and does
 * all the work when called.
 */
final class LangRituals {

    /**
     * The private constructor stops anyone from creating instances of this static-only holder.
     */
    private LangRituals() {}

    /** Registra a descrição de um rito no lang e devolve a chave curta. */
    private static String desc(String key, String pt, String en) {
        Lang.add("ritual.privera.desc." + key, pt, en);
        // register ignores this return value; it only lets a caller reuse the short key it just
        // registered.
        return key;
    }

    /**
     * Runs the desc calls one after another, each adding one pair of texts. The loop over tiers 2
     * to 4 adds three more keys, and the rest are fixed. Texts built from config call getDefault
     * at this moment.
     */
    static void register() {
        // Integer division by 1200 turns ticks into minutes at 20 ticks a second and drops any
        // remainder. For example, a default of 3000 ticks would show as "2 min", not 2.5.
        int riteMin = PriveraConfig.RITE_DURATION_TICKS.getDefault() / 1200;

        // The "%s" in these texts is left in place for the rank name. Since desc does no
        // formatting, the stored string keeps the placeholder.
        desc("rank_up", "Sobe a sua especialidade para o rank %s e libera as habilidades dele. Pede a Maestria do rank.",
                "Raises your specialty to rank %s and unlocks its abilities. Needs the rank's Mastery.");
        desc("embroidery", "Borda a peça de traje com a especialidade %s: ela ganha a cor dela e conta para o bônus do conjunto. Mudar de tecido mantém o bordado.",
                "Embroiders the robe piece with the %s specialty: it takes its color and counts toward the set bonus. Changing cloth keeps the embroidery.");
        // The bonus and the maximum count are concatenated straight into both languages. Changing
        // either default changes the generated text, and both languages stay consistent.
        desc("foco", "+" + PriveraConfig.RITUAL_FOCO_BONUS.getDefault() + " de Essência máxima, para sempre. Até " + PriveraConfig.RITUAL_FOCO_MAX.getDefault() + " vezes.",
                "+" + PriveraConfig.RITUAL_FOCO_BONUS.getDefault() + " max Essence, for good. Up to " + PriveraConfig.RITUAL_FOCO_MAX.getDefault() + " times.");
        // The "%%" is stored doubled because nothing here formats this string. That is the escaped
        // form a Java-style formatter expects, which fits the "%s" placeholders left in other
        // entries.
        desc("fluxo", "+" + PriveraConfig.RITUAL_FLUXO_PERCENT.getDefault() + "%% de regeneração de Essência, para sempre. Só sob a lua cheia; até " + PriveraConfig.RITUAL_FLUXO_MAX.getDefault() + " vezes.",
                "+" + PriveraConfig.RITUAL_FLUXO_PERCENT.getDefault() + "%% Essence regeneration, for good. Only under a full moon; up to " + PriveraConfig.RITUAL_FLUXO_MAX.getDefault() + " times.");
        desc("fortalecimento", "+1 grau nos atributos da sua especialidade (até 10). Cada grau pede mais Maestria, e os graus altos pedem material puro.",
                "+1 degree to your specialty's attributes (up to 10). Each degree needs more Mastery, and the high ones need pure material.");
        desc("renascimento", "Abre de novo a escolha de especialidade. O progresso da especialidade zera; a Maestria e os feitiços aprendidos ficam.",
                "Opens the specialty choice again. Specialty progress resets; Mastery and learned spells stay.");
        desc("estudo", "Ensina o feitiço %s, para sempre: ele entra no Grimório e sai por Conjurar (R). %s",
                "Teaches the spell %s for good: it joins the Grimoire and is cast with Cast (R). %s");
        desc("coven", "Une num coven as bruxas despertas no círculo. Se você já tem um coven, as novas entram nele (até 5).",
                "Binds the awakened witches in the circle into a coven. If you already have one, the new ones join it (up to 5).");
        desc("convocacao", "Traz até o altar todas as irmãs do coven que estão na mesma dimensão.",
                "Brings to the altar every coven sister in the same dimension.");
        desc("encantamento", "Põe o encantamento %s no item do núcleo. %s",
                "Puts the %s enchantment on the item on the core. %s");
        desc("transcendencia", "O maior encantamento do item que já está no nível máximo sobe um nível acima do limite. Uma vez por item.",
                "The item's highest enchantment already at max level rises one level above the limit. Once per item.");
        // whole keeps a damage default such as 40.0 from appearing as "40.0". The radius is
        // concatenated directly, so it shows in its own default string form.
        desc("formula_de_montesi", "Destrói o Darkhold do núcleo, zera a Corrupção de todas no círculo e fere os mortos-vivos num raio de " + PriveraConfig.RITUAL_MONTESI_RADIUS.getDefault()
                        + " (" + whole(PriveraConfig.RITUAL_MONTESI_DAMAGE.getDefault()) + " de dano e fogo).",
                "Destroys the Darkhold on the core, clears the Corruption of everyone in the circle and hurts the undead within " + PriveraConfig.RITUAL_MONTESI_RADIUS.getDefault()
                        + " blocks (" + whole(PriveraConfig.RITUAL_MONTESI_DAMAGE.getDefault()) + " damage and fire).");

        // These prefixes hold two kinds of numbers. The minutes are concatenated now, while "%s"
        // is filled later by String.format with each rite's radius. With 10 minutes and a radius
        // of 32, the English prefix would become "For 10 min, within 32 blocks of the altar: ".
        String ritePt = "Por " + riteMin + " min, num raio de %s do altar: ";
        String riteEn = "For " + riteMin + " min, within %s blocks of the altar: ";
        // These sentences are appended after String.format runs, so any percent sign in them would
        // not be read as a format code. Both begin with a space so they follow the previous
        // sentence directly.
        String onePt = " O altar sustenta um rito por vez.";
        String oneEn = " The altar holds one rite at a time.";
        // Formatting only the prefix and then concatenating the rest means later config numbers
        // never pass through the formatter. Only the one "%s" in the prefix is consumed.
        desc("rito.runas_de_harkness", String.format(ritePt, PriveraConfig.RITE_HARKNESS_RADIUS.getDefault())
                        + "só o coven de quem conduziu usa magia; outros jogadores e mobs conjuradores ficam Silenciados." + onePt,
                String.format(riteEn, PriveraConfig.RITE_HARKNESS_RADIUS.getDefault())
                        + "only the conductor's coven can use magic; other players and spellcasting mobs are Silenced." + oneEn);
        // Two config values appear here: the radius fills the prefix placeholder, and the
        // keep-target distance is concatenated into the middle of the sentence.
        desc("rito.brumas_de_morfeu", String.format(ritePt, PriveraConfig.RITE_MORFEU_RADIUS.getDefault())
                        + "à noite os hostis ficam lentos e fracos e esquecem o alvo a mais de " + PriveraConfig.RITE_MORFEU_KEEP_TARGET.getDefault()
                        + " blocos; phantoms não nascem." + onePt,
                String.format(riteEn, PriveraConfig.RITE_MORFEU_RADIUS.getDefault())
                        + "at night hostiles turn slow and weak and forget targets beyond " + PriveraConfig.RITE_MORFEU_KEEP_TARGET.getDefault()
                        + " blocks; phantoms do not spawn." + oneEn);
        desc("rito.olho_do_tempo", String.format(ritePt, PriveraConfig.RITE_TEMPO_RADIUS.getDefault())
                        + "o altar guarda todo bloco que uma explosão destruir. A Reversão põe tudo de volta." + onePt,
                String.format(riteEn, PriveraConfig.RITE_TEMPO_RADIUS.getDefault())
                        + "the altar remembers every block an explosion destroys. The Reversal puts it all back." + oneEn);
        // Four config values are spliced into this rite: the radius, the essence per mob, the boss
        // essence and the corruption gain. Each language reads the same defaults, in the same
        // order.
        desc("rito.poco_de_agatha", String.format(ritePt, PriveraConfig.RITE_POCO_RADIUS.getDefault())
                        + "cada mob que morre dá " + PriveraConfig.RITE_POCO_ESSENCE.getDefault()
                        + " de Essência às irmãs perto do altar (chefes, " + PriveraConfig.RITE_POCO_BOSS_ESSENCE.getDefault()
                        + "). Dá +" + PriveraConfig.RITE_POCO_CORRUPTION.getDefault() + " de Corrupção." + onePt,
                String.format(riteEn, PriveraConfig.RITE_POCO_RADIUS.getDefault())
                        + "each mob that dies gives " + PriveraConfig.RITE_POCO_ESSENCE.getDefault()
                        + " Essence to the sisters near the altar (bosses, " + PriveraConfig.RITE_POCO_BOSS_ESSENCE.getDefault()
                        + "). Gives +" + PriveraConfig.RITE_POCO_CORRUPTION.getDefault() + " Corruption." + oneEn);
        // Like the other fixed entries below, this one uses no config values, so its text never
        // changes with the defaults.
        desc("balada", "O canto das cinco especialidades que abre o Caminho das Bruxas. Cada especialidade precisa de uma bruxa do coven ou de uma efígie no círculo.",
                "The song of the five specialties that opens the Witches' Road. Each specialty needs a coven witch or an effigy in the circle.");
        desc("semente_de_geodo", "O bloco de ametista desperta e vira uma ametista brotante.",
                "The amethyst block awakens into budding amethyst.");
        desc("hora", "Alterna entre o dia e a noite.", "Switches between day and night.");
        desc("clima", "Alterna entre o céu limpo e a chuva.", "Switches between clear skies and rain.");
        desc("circulo_de_guarda", "Consagra uma Pedra de Guarda: colocada no mundo, ela não deixa mobs hostis nascerem na área em volta.",
                "Consecrates a Guard Stone: placed in the world, it keeps hostile mobs from spawning in the area around it.");
        desc("purificacao", "Tira " + PriveraConfig.RITUAL_PURIFICACAO_AMOUNT.getDefault() + " de Corrupção de quem conduz.",
                "Removes " + PriveraConfig.RITUAL_PURIFICACAO_AMOUNT.getDefault() + " Corruption from the conductor.");
        // The Luck duration goes through the same division by 1200 as the rite length, so any
        // remainder below a full minute is dropped from the shown number.
        desc("bencao", "Os Vishanti dão Sorte a quem conduz por " + PriveraConfig.RITUAL_BENCAO_TICKS.getDefault() / 1200 + " min.",
                "The Vishanti grant the conductor Luck for " + PriveraConfig.RITUAL_BENCAO_TICKS.getDefault() / 1200 + " min.");
        // The count, the duration in minutes and the corruption gain each appear in both
        // languages. The duration is divided by 1200 just like the blessing's.
        desc("condenados", "Rito proibido: " + PriveraConfig.RITUAL_CONDENADOS_COUNT.getDefault() + " Condenados lutam ao seu lado por "
                        + PriveraConfig.RITUAL_CONDENADOS_TICKS.getDefault() / 1200
                        + " min. Dá +" + PriveraConfig.RITUAL_CONDENADOS_CORRUPTION.getDefault() + " de Corrupção.",
                "Forbidden rite: " + PriveraConfig.RITUAL_CONDENADOS_COUNT.getDefault() + " Damned fight by your side for "
                        + PriveraConfig.RITUAL_CONDENADOS_TICKS.getDefault() / 1200
                        + " min. Gives +" + PriveraConfig.RITUAL_CONDENADOS_CORRUPTION.getDefault() + " Corruption.");
        desc("reversao", "Devolve ao lugar os blocos que o Olho do Tempo guardou. Precisa do Olho do Tempo ativo neste altar.",
                "Puts back the blocks the Eye of Time remembered. Needs the Eye of Time active on this altar.");
        desc("restauracao", "A armadura vestida e os itens nas mãos de quem está no círculo voltam com a durabilidade cheia.",
                "Worn armor and held items of everyone in the circle return to full durability.");
        // Two placeholders are left unformatted here, first the output count and then the item
        // name. The stored string keeps both "%s" markers.
        desc("oficio", "Ofício: a Essência e os componentes viram %s× %s.",
                "Craft: the Essence and the components become %s× %s.");
        // This entry and the moon line below live under "oficio." sub-keys. They hold extra
        // sentences that go alongside the main craft text instead of replacing it.
        desc("oficio.affinity", "Afinidade de %s: com ela conduzindo ou no círculo, rende %s.",
                "%s affinity: with her conducting or in the circle, it yields %s.");
        // This is a plain sentence with no placeholder, so it can be attached to any craft entry
        // as it stands.
        desc("oficio.moon", "Só sob a lua cheia.", "Only under a full moon.");

        desc("obra.boneca_da_terra", "Faz a Boneca da Terra: no inventário, cancela o dano de queda até se gastar.",
                "Makes the Earth Poppet: in your inventory, it cancels fall damage until it wears out.");
        desc("obra.boneca_da_agua", "Faz a Boneca da Água: no inventário, não deixa você se afogar até se gastar.",
                "Makes the Water Poppet: in your inventory, it keeps you from drowning until it wears out.");
        desc("obra.boneca_do_fogo", "Faz a Boneca do Fogo: no inventário, dá Resistência ao Fogo quando você começa a queimar, até se gastar.",
                "Makes the Fire Poppet: in your inventory, it gives Fire Resistance when you start burning, until it wears out.");
        desc("obra.boneca_da_fome", "Faz a Boneca da Fome: no inventário, enche a sua barra quando a fome aperta, até se gastar.",
                "Makes the Hunger Poppet: in your inventory, it fills your bar when hunger bites, until it wears out.");
        desc("obra.boneca_da_morte", "Faz a Boneca da Morte: como o totem, salva uma vez da morte e se desfaz. Só uma por vez no inventário.",
                "Makes the Death Poppet: like the totem, it saves you from death once and crumbles. Only one at a time in your inventory.");
        desc("obra.desencantar", "Tira os encantamentos do item do núcleo e os passa para um livro.",
                "Takes the enchantments off the item on the core and moves them to a book.");
        // Encadernações dos tiers II a IV.
        for (int t = 2; t <= 4; t++) {
            // The key uses the plain digit, giving "obra.encadernar_2" through
            // "obra.encadernar_4", while the visible text uses LangSpellbook.roman(t). The loop
            // bounds must stay in step with the tiers that can actually be bound.
            desc("obra.encadernar_" + t, "Encaderna o seu Grimório de Feitiço no tier " + LangSpellbook.roman(t)
                            + ": cabem mais páginas, e as que já estão nele ficam.",
                    "Binds your Spellbook into tier " + LangSpellbook.roman(t)
                            + ": it holds more pages, and the ones already in it stay.");
        }
        // The explanation of the lapis count is written straight into both languages, so the 1, 2
        // and 3 here are text only and are not read from config.
        desc("obra.encantamento_arcano", "Encanta o item (ou livro) do núcleo com o Poder das estantes em volta. Os lápis-lazúli (1, 2 ou 3) são a intensidade; a Leitura do Altar mostra antes o que vai sair.",
                "Enchants the item (or book) on the core with the Power of the shelves around. The lapis lazuli (1, 2 or 3) set the intensity; the Altar Reading shows the outcome beforehand.");
        desc("obra.estante_lunar", "Faz uma Estante Lunar, ornamento que dá Poder ao Encantamento Arcano. Só à noite.",
                "Makes a Lunar Shelf, an ornament that gives Power to Arcane Enchanting. Night only.");
        // Melhorias do Grimório de Feitiço (três efeitos, limite por livro).
        desc("obra.marcador_de_prata", "Melhoria do Grimório de Feitiço: os feitiços dele custam menos Essência. Até 3 melhorias por livro.",
                "Spellbook upgrade: its spells cost less Essence. Up to 3 upgrades per book.");
        // The three upgrade entries repeat the same cap of 3 as literal text. A change to the real
        // cap would have to be made in each sentence by hand.
        desc("obra.fita_de_seda", "Melhoria do Grimório de Feitiço: os feitiços dele recarregam mais rápido. Até 3 melhorias por livro.",
                "Spellbook upgrade: its spells recharge faster. Up to 3 upgrades per book.");
        desc("obra.fecho_de_ametista", "Melhoria do Grimório de Feitiço: os feitiços dele ficam mais fortes (dano, escudo, duração). Até 3 melhorias por livro.",
                "Spellbook upgrade: its spells grow stronger (damage, shield, duration). Up to 3 upgrades per book.");
        desc("obra.inscrever", "Escreve numa Página em Branco: sai a %s. A página vai num Grimório de Feitiço, que lança o feitiço dela.",
                "Writes on a Blank Page: you get the %s. The page goes into a Spellbook, which casts its spell.");
        desc("obra.laco_dos_espelhos", "Liga dois Espelhos de Parede num par: atravessar um leva ao outro, na mesma dimensão.",
                "Links two Wall Mirrors into a pair: stepping through one leads to the other, in the same dimension.");
        desc("obra.laco_profundo", "Liga dois Espelhos de Parede num par que atravessa dimensões.",
                "Links two Wall Mirrors into a pair that crosses dimensions.");
        // Mochilas: cada costura sobe um tier e mantém o que está dentro.
        String bagPt = ": mais espaço e mais um slot de patuá. Tudo o que está nela fica.";
        // Both suffixes start with ": " so they attach right after the backpack name. Any extra
        // sentence for a tier is appended after them with its own leading space.
        String bagEn = ": more room and one more charm slot. Everything inside stays.";
        desc("obra.mochila_encantada", "Costura a sua mochila em Mochila Encantada" + bagPt,
                "Sews your backpack into an Enchanted Backpack" + bagEn);
        // The Lunar, Shadow and Road tiers add one tier-specific sentence after the shared suffix.
        // The Enchanted tier uses the suffix alone.
        desc("obra.mochila_lunar", "Costura a sua mochila em Mochila Lunar" + bagPt + " Só à noite.",
                "Sews your backpack into a Lunar Backpack" + bagEn + " Night only.");
        desc("obra.mochila_sombria", "Costura a sua mochila em Mochila Sombria" + bagPt + " Ela não queima.",
                "Sews your backpack into a Shadow Backpack" + bagEn + " It does not burn.");
        desc("obra.mochila_do_caminho", "Costura a sua mochila em Mochila do Caminho, o maior tier" + bagPt + " Pede a sua Glória do Caminho.",
                "Sews your backpack into a Road Backpack, the highest tier" + bagEn + " Needs your own Glory of the Road.");
        // Patuás: um por tipo numa mochila.
        desc("obra.costura_de_patua", "Costura o %s. %s Ele vai num slot de patuá da mochila, um de cada tipo.",
                "Sews the %s. %s It goes into a backpack charm slot, one of each kind.");
        // Like the other works down to the end of register, this entry is a fixed pair of texts
        // with no placeholders or config values.
        desc("obra.assento_da_vassoura", "Junta o Assento à Vassoura: ela passa a levar uma garupa. Quem vai na frente pilota e paga a Essência.",
                "Joins the Seat to the Broom: it now carries a passenger. The one in front flies and pays the Essence.");
        desc("obra.recarregar_medalhao", "Recarrega o Medalhão de Agatha vazio: ele volta a salvar da morte, uma vez.",
                "Recharges the empty Medallion of Agatha: it will save you from death again, once.");
        desc("obra.varinha_da_terra_firme", "Talha a Vara da Terra Firme: segurando o uso, ela aplaina e tapa o terreno em volta, por Essência. A Verde paga metade.",
                "Carves the Rod of Firm Earth: holding use, it levels and fills the ground around you, for Essence. Green pays half.");
        desc("obra.varinha_de_watoomb", "Forja a Varinha de Watoomb: segurada como um escudo, ela absorve os projéteis e a magia que vêm pela frente e guarda a força.",
                "Forges the Wand of Watoomb: held like a shield, it absorbs projectiles and magic coming from the front and stores the force.");
    }

    /** Números inteiros saem sem a casa decimal (40, não 40.0). */
    private static String whole(double v) {
        // Math.rint returns the nearest integral double, so the two sides are equal only when v
        // has no fraction. In that case the cast to long prints it without a decimal part: 40.0
        // gives "40", while 7.5 fails the test and gives "7.5".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
