/*
 * Registers the Portuguese and English display text for the backpack and charm items, item
 * tooltips, screen tabs and hints, option buttons, chat messages, ritual names and sound
 * subtitles. Every entry goes to Lang as a key or item id, then the Portuguese text, then the
 * English text. register() makes all the calls in one fixed sequence. option() expands one button
 * definition into three keys under a shared prefix. pct() formats a BackpackConfig default as a
 * whole percentage, so a few hints quote that number; this text is fixed when register() runs,
 * from whatever getDefault() returns at that moment.
 */
package dev.privera.datagen.lang;

import dev.privera.config.BackpackConfig;

/** Itens, patuás e interface das mochilas. */
final class LangBackpack {
    /**
     * Every member is static, so the private constructor only keeps the class from being
     * instantiated.
     */
    private LangBackpack() {
    }

    /**
     * Scales the fraction by 100 and rounds it with Math.round, which gives a long, so no decimals
     * survive. For example, 0.25 gives "25%", 0.333 gives "33%", and 0.125 gives 12.5, which
     * rounds half up to "13%".
     */
    private static String pct(double fraction) {
        return Math.round(fraction * 100) + "%";
    }

    /**
     * Adds every backpack-related entry with one call each. The config percentages are
     * concatenated into their strings here, when this method runs, rather than read later. Nothing
     * here checks for a key used twice, so any handling of duplicates is left to Lang.
     */
    static void register() {
        // ================== MOCHILAS E PATUÁS ==================
        Lang.item("bolsa_de_retalhos", "Bolsa de Retalhos", "Patchwork Satchel");
        Lang.item("mochila_encantada", "Mochila Encantada", "Enchanted Backpack");
        Lang.item("mochila_lunar", "Mochila Lunar", "Lunar Backpack");
        Lang.item("mochila_sombria", "Mochila Sombria", "Shadow Backpack");
        Lang.item("mochila_do_caminho", "Mochila do Caminho", "Road Backpack");

        // The blank pouch, patua_vazio, has no tooltip line of its own. The tooltip key ending in
        // ".vazio" belongs to patua_do_vazio, the Void Charm. That is because the tooltip suffixes
        // drop the "patua_" prefix and the da/do particle: patua_do_ima becomes
        // tooltip.privera.patua.ima.
        Lang.item("patua_vazio", "Patuá Vazio", "Empty Charm Pouch");
        Lang.item("patua_da_coleta", "Patuá da Coleta", "Pickup Charm");
        Lang.item("patua_do_ima", "Patuá do Ímã", "Magnet Charm");
        Lang.item("patua_do_banquete", "Patuá do Banquete", "Feast Charm");
        Lang.item("patua_da_reposicao", "Patuá da Reposição", "Refill Charm");
        Lang.item("patua_do_vazio", "Patuá do Vazio", "Void Charm");
        Lang.item("patua_da_bancada", "Patuá da Bancada", "Crafting Charm");
        Lang.item("patua_da_alquimia", "Patuá da Alquimia", "Alchemy Charm");
        Lang.item("patua_da_compactacao", "Patuá da Compactação", "Compacting Charm");
        Lang.item("patua_da_essencia", "Patuá da Essência", "Essence Charm");
        Lang.item("patua_da_eternidade", "Patuá da Eternidade", "Eternity Charm");
        Lang.item("patua_da_vidente", "Patuá da Vidente", "Seer's Charm");
        Lang.item("patua_da_egide", "Patuá da Égide", "Aegis Charm");
        Lang.item("patua_do_elixir", "Patuá do Elixir", "Elixir Charm");
        Lang.item("patua_do_composto", "Patuá do Composto", "Compost Charm");
        Lang.item("patua_do_relicario", "Patuá do Relicário", "Reliquary Charm");

        // These keys carry positional %s slots that the caller fills in order. For example,
        // "slots" takes the used count, then the total. Both languages keep the same number and
        // order of slots, so one argument list fits either text.
        Lang.add("tooltip.privera.mochila.tier",
            "Mochila da Bruxa · tier %s", "Witch's Backpack · tier %s");
        Lang.add("tooltip.privera.mochila.slots",
            "Espaço: %s de %s slots", "Space: %s of %s slots");
        Lang.add("tooltip.privera.mochila.no_charms",
            "Nenhum patuá (%s slots de patuá)", "No charms (%s charm slots)");
        Lang.add("tooltip.privera.mochila.charms",
            "Patuás: %s de %s", "Charms: %s of %s");
        Lang.add("tooltip.privera.mochila.essence",
            "Essência guardada: %s de %s", "Stored Essence: %s of %s");
        Lang.add("tooltip.privera.mochila.open",
            "Clique direito ou R para abrir; vai nas costas (Curios)",
            "Right click or R to open; goes on the back (Curios)");
        // Each of the fifteen charms with a power has one line here. The last five open with a
        // word, such as Divinação or Proteção, that reappears in parentheses in the matching
        // screen hint further down.
        Lang.add("tooltip.privera.patua.coleta", "O que você apanha do chão vai direto para a mochila.", "What you pick up goes straight into the backpack.");
        Lang.add("tooltip.privera.patua.ima", "Puxa itens e orbes de XP em volta de você.", "Pulls nearby items and XP orbs to you.");
        Lang.add("tooltip.privera.patua.banquete", "Come da mochila quando a fome aperta ou a vida está baixa.", "Eats from the backpack when you are hungry or hurt.");
        Lang.add("tooltip.privera.patua.reposicao", "Mantém cheias as pilhas da hotbar escolhidas no filtro.", "Keeps the chosen hotbar stacks full.");
        Lang.add("tooltip.privera.patua.vazio", "Some com os itens do filtro quando você os apanha.", "Destroys the filtered items when you pick them up.");
        Lang.add("tooltip.privera.patua.bancada", "Uma bancada 3×3 numa aba da mochila; os itens ficam guardados.", "A 3×3 crafting grid in a backpack tab; items stay stored.");
        Lang.add("tooltip.privera.patua.alquimia", "Bebe sozinha um Frasco ou poção da mochila na hora certa.", "Drinks a Flask or potion from the backpack when needed.");
        Lang.add("tooltip.privera.patua.compactacao", "Junta 9 pepitas num lingote, 9 lingotes num bloco...", "Packs 9 nuggets into an ingot, 9 ingots into a block...");
        Lang.add("tooltip.privera.patua.essencia", "Guarda a Essência que sobraria e a devolve quando você precisa.", "Stores spare Essence and gives it back when you need it.");
        Lang.add("tooltip.privera.patua.eternidade", "A mochila fica com você ao morrer e volta no renascimento.", "The backpack stays with you on death and returns on respawn.");
        Lang.add("tooltip.privera.patua.vidente", "Divinação: repete o último minério do Pressentir, de graça.", "Divination: repeats Sense's last ore, for free.");
        Lang.add("tooltip.privera.patua.egide", "Proteção: tira parte de um golpe forte, de tempos em tempos.", "Protection: takes part of a heavy hit, now and then.");
        Lang.add("tooltip.privera.patua.elixir", "Poções: acabou o efeito de um frasco, bebe outro igual.", "Potions: a flask's effect ended, drinks another like it.");
        Lang.add("tooltip.privera.patua.composto", "Verde: sementes e restos de planta viram farinha de osso.", "Green: seeds and plant scraps become bone meal.");
        Lang.add("tooltip.privera.patua.relicario", "Espírito: com pouca Essência, um Fragmento de Alma vira Essência.", "Spirit: low on Essence, a Soul Fragment becomes Essence.");

        // "only" takes a single argument placed after "bruxa" / before "witch". The two filter
        // lines each take one value, the item count, and differ only in their whitelist or
        // blacklist wording.
        Lang.add("tooltip.privera.patua.only", "Só age para a bruxa %s", "Works only for the %s witch");
        Lang.add("tooltip.privera.patua.filter.whitelist",
            "Filtro: %s itens (só eles)", "Filter: %s items (only these)");
        Lang.add("tooltip.privera.patua.filter.blacklist",
            "Filtro: %s itens (todos menos eles)", "Filter: %s items (all but these)");
        Lang.add("tooltip.privera.patua.install",
            "Costure num slot lateral da mochila (à esquerda da tela)",
            "Sew it into a side slot of the backpack (left of the screen)");

        // ================== TELA — ABAS E DICAS ==================
        Lang.add("gui.privera.mochila.tab",
            "Clique para abrir ou fechar a aba", "Click to open or close the tab");
        // The tip text states "one of each kind" for charm slots. That wording is a player-facing
        // message only, and nothing in this class enforces it.
        Lang.add("gui.privera.mochila.charm_slot",
            "Slot de patuá: ponha aqui um patuá para dar à mochila o poder dele (um de cada tipo).",
            "Charm slot: place a charm here to give the backpack its power (one of each kind).");
        Lang.add("gui.privera.mochila.sort_name", "Ordenar por nome", "Sort by name");
        Lang.add("gui.privera.mochila.sort_count", "Ordenar por quantidade", "Sort by amount");
        // This key lives under the backpack screen prefix and has no slot. The similar
        // gui.privera.coven_bag key below takes one argument, shown after the "·".
        Lang.add("gui.privera.mochila.coven_bag",
            "Bolsa do Coven: a bolsa que todas as irmãs abrem", "Coven Bag: the bag every sister opens");
        Lang.add("gui.privera.coven_bag", "Bolsa do Coven · %s", "Coven Bag · %s");
        Lang.add("message.privera.coven_bag_none",
            "Sem coven, não há Bolsa do Coven.", "Without a coven, there is no Coven Bag.");
        Lang.add("message.privera.starter_backpack",
            "Uma Bolsa de Retalhos veio com a sua magia: guarde nela os ingredientes.",
            "A Patchwork Bag came with your magic: keep your ingredients in it.");
        // The single %s is the number of ingredients moved; the "none" message that follows takes
        // no argument.
        Lang.add("message.privera.backpack_cauldron",
            "%s ingredientes saíram da mochila para o Caldeirão.",
            "%s ingredients went from your backpack into the Cauldron.");
        Lang.add("message.privera.backpack_cauldron_none",
            "A mochila não tem o próximo ingrediente de uma receita que você conhece.",
            "Your backpack doesn't have the next ingredient of a recipe you know.");

        // These hints are for the five charms whose tooltips name a school. The hints for the
        // remaining charms follow after the range and grid entries.
        Lang.add("gui.privera.mochila.hint.vidente",
            "Repete sozinho o último minério que você Pressentiu (Divinação).",
            "Repeats the last ore you Sensed on its own (Divination).");
        Lang.add("gui.privera.mochila.hint.egide",
            "Um golpe forte perde parte do dano, de tempos em tempos (Proteção).",
            "A heavy hit loses part of its damage, now and then (Protection).");
        Lang.add("gui.privera.mochila.hint.elixir",
            "Acabou o efeito bom de um frasco: bebe outro igual da mochila (Poções).",
            "A flask's good effect ended: drinks another like it from the backpack (Potions).");
        Lang.add("gui.privera.mochila.hint.composto",
            "Sementes, mudas e restos de planta da mochila viram farinha de osso (Verde).",
            "Seeds, saplings and plant scraps in the backpack become bone meal (Green).");
        Lang.add("gui.privera.mochila.hint.relicario",
            "Com pouca Essência, um Fragmento de Alma da mochila vira Essência (Espírito).",
            "Low on Essence, a Soul Fragment in the backpack becomes Essence (Spirit).");

        // "radius" takes one value in blocks. "essence" takes stored, then capacity, the same
        // order as the tooltip.privera.mochila.essence line.
        Lang.add("gui.privera.mochila.radius",
            "Alcance: %s blocos", "Range: %s blocks");
        Lang.add("gui.privera.mochila.essence",
            "Guardada: %s de %s", "Stored: %s of %s");
        Lang.add("gui.privera.mochila.clear_grid", "Esvaziar a grade", "Empty the grid");
        // The tip couples two behaviours in one sentence: the clear button returns grid items to
        // the backpack, and the Crafting Charm cannot be removed while the grid holds items.
        Lang.add("gui.privera.mochila.clear_grid.tip",
            "Devolve os itens da grade para a mochila. Com itens na grade, o Patuá da Bancada não sai.",
            "Moves the grid items back into the backpack. With items in the grid, the Crafting Charm can't be removed.");
        // The Pickup, Feast and Compacting hints each come in a ".white" and a ".black" form,
        // worded to suit the whitelist and blacklist states. The Refill, Void and Crafting hints
        // have a single form.
        Lang.add("gui.privera.mochila.hint.coleta.white", "Só estes entram:", "Only these go in:");
        Lang.add("gui.privera.mochila.hint.coleta.black", "Estes não entram:", "These stay out:");
        Lang.add("gui.privera.mochila.hint.banquete.white", "Só come estes:", "Eats only these:");
        Lang.add("gui.privera.mochila.hint.banquete.black", "Nunca come estes:", "Never eats these:");
        Lang.add("gui.privera.mochila.hint.reposicao", "Pilhas a repor:", "Stacks to refill:");
        Lang.add("gui.privera.mochila.hint.vazio", "Itens que somem:", "Items destroyed:");
        Lang.add("gui.privera.mochila.hint.compactacao.white", "Só junta estes:", "Packs only these:");
        Lang.add("gui.privera.mochila.hint.compactacao.black", "Nunca junta estes:", "Never packs these:");
        Lang.add("gui.privera.mochila.hint.bancada", "Grade guardada:", "Stored grid:");
        Lang.add("gui.privera.mochila.hint.ima",
            "Puxa itens e orbes de XP para você. Usa o filtro do Patuá da Coleta desta mochila, se houver.",
            "Pulls items and XP orbs to you. Uses this backpack's Pickup Charm filter, if any.");
        Lang.add("gui.privera.mochila.hint.alquimia",
            "Bebe um Frasco ou poção da mochila quando:", "Drinks a Flask or potion from the backpack when:");
        // Both languages call pct on the same ESSENCE_RETURN_BELOW default, so they always quote
        // the same figure. A default of 0.25, for example, would make the English read "Below 25%,
        // gives it back slowly."
        Lang.add("gui.privera.mochila.hint.essencia",
            "Com você cheia, guarda o que sobraria da regeneração. Abaixo de "
                + pct(BackpackConfig.ESSENCE_RETURN_BELOW.getDefault())
                + ", devolve aos poucos.",
            "While you are full, stores what regeneration would waste. Below "
                + pct(BackpackConfig.ESSENCE_RETURN_BELOW.getDefault())
                + ", gives it back slowly.");
        Lang.add("gui.privera.mochila.hint.eternidade",
            "A mochila fica com você ao morrer e volta quando você renasce, com tudo dentro. Funciona com mods de lápide.",
            "The backpack stays with you on death and returns when you respawn, with everything inside. Works with gravestone mods.");

        // Opções dos patuás
        option("whitelist",
            "Lista branca", "Lista negra", "Whitelist", "Blacklist",
            "Lista branca: só o que está no filtro. Lista negra: tudo menos o que está nele (filtro vazio = tudo).",
            "Whitelist: only what is in the filter. Blacklist: everything but it (empty filter = everything).");
        // The "on" label is the one shown when the named flag is set. For the "no_" options, "on"
        // therefore reads as the feature being turned off, so no_xp set shows "XP orbs: no".
        option("no_xp",
            "Orbes de XP: não", "Orbes de XP: sim", "XP orbs: no", "XP orbs: yes",
            "Se o Ímã também puxa os orbes de experiência.",
            "Whether the Magnet also pulls experience orbs.");
        // overflow is not a "no_" name, so "on" is the narrower mode: set shows "Overflow only",
        // and cleared shows "Everything filtered".
        option("overflow",
            "Só o que sobra", "Tudo do filtro", "Overflow only", "Everything filtered",
            "Tudo do filtro: some com tudo o que está nele. Só o que sobra: guarda na mochila e some só com o que não cabe.",
            "Everything filtered: destroys all of it. Overflow only: stores in the backpack and destroys only what doesn't fit.");
        // compact_2x2 set shows "2×2 grid: yes", so here "on" means the extra 4-at-a-time packing
        // is enabled.
        option("compact_2x2",
            "Grade 2×2: sim", "Grade 2×2: não", "2×2 grid: yes", "2×2 grid: no",
            "Também junta de 4 em 4 (quartzo, neve, argila...).",
            "Also packs 4 at a time (quartz, snow, clay...).");
        // compact_any set shows "Reversible only: no". Setting the flag therefore allows packing
        // recipes that cannot be undone, and clearing it limits packing to reversible ones.
        option("compact_any",
            "Só reversível: não", "Só reversível: sim", "Reversible only: no", "Reversible only: yes",
            "Reversível: só o que se desfaz de volta na bancada (pepita ↔ lingote ↔ bloco). Desligado, junta também o que não volta (melancia...).",
            "Reversible: only what can be crafted back (nugget ↔ ingot ↔ block). Off, it also packs what can't come back (melon...).");
        // The four options no_heal, no_fire, no_water and no_essence each switch off one
        // condition. Their tips list the triggers that the alchemy hint introduces with "when:".
        // no_heal embeds the ALCHEMY_HEALTH_FRACTION default through pct.
        option("no_heal",
            "Vida baixa: não", "Vida baixa: sim", "Low health: no", "Low health: yes",
            "Vida abaixo de " + pct(BackpackConfig.ALCHEMY_HEALTH_FRACTION.getDefault()) + ": cura ou regeneração.",
            "Health below " + pct(BackpackConfig.ALCHEMY_HEALTH_FRACTION.getDefault()) + ": healing or regeneration.");
        option("no_fire",
            "Pegando fogo: não", "Pegando fogo: sim", "On fire: no", "On fire: yes",
            "Pegando fogo: resistência ao fogo.", "On fire: fire resistance.");
        option("no_water",
            "Sem ar: não", "Sem ar: sim", "Out of air: no", "Out of air: yes",
            "Debaixo d'água ficando sem ar: respiração aquática.",
            "Underwater running out of air: water breathing.");
        // The threshold here comes from ALCHEMY_ESSENCE_FRACTION, a different setting from the
        // ESSENCE_RETURN_BELOW value used by the Essence Charm texts.
        option("no_essence",
            "Essência baixa: não", "Essência baixa: sim", "Low Essence: no", "Low Essence: yes",
            "Essência abaixo de " + pct(BackpackConfig.ALCHEMY_ESSENCE_FRACTION.getDefault()) + ": Maré de Essência.",
            "Essence below " + pct(BackpackConfig.ALCHEMY_ESSENCE_FRACTION.getDefault()) + ": Essence Tide.");
        // This option reuses ESSENCE_RETURN_BELOW, so its tip and the Essence Charm hint show the
        // same percentage.
        option("no_return",
            "Devolver: não", "Devolver: sim", "Give back: no", "Give back: yes",
            "Se a mochila devolve a Essência quando você fica abaixo de "
                + pct(BackpackConfig.ESSENCE_RETURN_BELOW.getDefault()) + ".",
            "Whether the backpack gives Essence back when you drop below "
                + pct(BackpackConfig.ESSENCE_RETURN_BELOW.getDefault()) + ".");

        // responses
        Lang.add("message.privera.mochila.none",
            "Você não leva nenhuma mochila", "You are not carrying a backpack");
        // Unlike the "none" message above it, this message takes no arguments.
        Lang.add("message.privera.mochila.eternidade",
            "O Patuá da Eternidade trouxe a sua mochila de volta",
            "The Eternity Charm brought your backpack back");

        // obras e sons
        Lang.add("ritual.privera.name.obra.mochila_encantada",
            "Costura da Mochila Encantada", "Sewing the Enchanted Backpack");
        // The ritual name keys append a backpack item id after "obra.". The last one,
        // costura_de_patua, is not an item id registered above.
        Lang.add("ritual.privera.name.obra.mochila_lunar",
            "Costura da Mochila Lunar", "Sewing the Lunar Backpack");
        Lang.add("ritual.privera.name.obra.mochila_sombria",
            "Costura da Mochila Sombria", "Sewing the Shadow Backpack");
        Lang.add("ritual.privera.name.obra.mochila_do_caminho",
            "Costura da Mochila do Caminho", "Sewing the Road Backpack");
        Lang.add("ritual.privera.name.obra.costura_de_patua",
            "Costura de Patuá", "Charm Sewing");
        // "mochila_tier" takes the new backpack's name as its argument, "mochila_patua" takes the
        // charm's name, and "mochila_affinity" takes the missing affinity.
        Lang.add("ritual.privera.mochila_tier",
            "A mochila virou %s, com tudo dentro",
            "The backpack became %s, with everything inside");
        Lang.add("ritual.privera.mochila_patua",
            "Patuá costurado: %s", "Charm sewn: %s");
        Lang.add("ritual.privera.fail.mochila_night",
            "A Mochila Lunar só se costura à noite",
            "The Lunar Backpack can only be sewn at night");
        Lang.add("ritual.privera.fail.mochila_affinity",
            "Falta o material refinado da sua afinidade (%s)",
            "Missing the refined material of your affinity (%s)");
        Lang.add("ritual.privera.fail.mochila_glory",
            "Esta Glória do Caminho não é sua",
            "This Glory of the Road is not yours");
        // The subtitle keys follow the "subtitles.privera.<sound>" pattern, with one entry each
        // for open, close and charm sewn.
        Lang.add("subtitles.privera.mochila_abrir",
            "Mochila abre", "Backpack opens");
        Lang.add("subtitles.privera.mochila_fechar",
            "Mochila fecha", "Backpack closes");
        Lang.add("subtitles.privera.mochila_patua",
            "Patuá costurado", "Charm sewn");
    }

    /**
     * Writes the three keys an option button needs under gui.privera.mochila.option.<name>:
     * ".on", ".off" and ".tip". Argument order is the on label, then the off label, Portuguese
     * before English in each pair, then the two tips. The "on" label is the text for when the
     * named flag is set. So for the "no_" names, "on" reads as the feature being disabled: no_xp
     * on is "XP orbs: no".
     */
    private static void option(String name, String onPt, String offPt, String onEn, String offEn,
                               String tipPt, String tipEn) {
        // The suffixes .on, .off and .tip are fixed, so each option name yields exactly these
        // three keys. The name is inserted as given, with no checks.
        Lang.add("gui.privera.mochila.option." + name + ".on", onPt, onEn);
        Lang.add("gui.privera.mochila.option." + name + ".off", offPt, offEn);
        Lang.add("gui.privera.mochila.option." + name + ".tip", tipPt, tipEn);
    }
}
