/*
 * Hands translation entries to Lang.add, which takes a key, then the Portuguese text, then the
 * English text. The fixed keys come first, grouped by integration and tag kind. The advancement
 * keys come last and are generated from ModAdvancements.TEXTS. register keeps no state of its own,
 * so anything about ordering or repeated keys is up to Lang.
 */
package dev.privera.datagen.lang;

import dev.privera.datagen.ModAdvancements;

/**
 * Translations for the compat integrations (rituals, cauldron, altar, Jade
 * and EMI), the item, block and entity tags, and the advancements.
 */
final class LangCompat {
    /**
     * The only constructor is private and empty, so the class is used solely through its static
     * register method.
     */
    private LangCompat() {}

    /**
     * Adds every compat, tag and advancement entry in one pass; each call sends the full set of
     * keys to Lang again.
     */
    static void register() {
        Lang.add("compat.privera.rituals", "Rituais do Altar", "Altar Rituals");
        Lang.add("compat.privera.cauldron.order", "Na ordem, depois mexa com a mão vazia",
            "In order, then stir with an empty hand");
        // The four tier keys share the prefix compat.privera.cauldron.tier and differ only in the
        // last segment: basic, exclusive_1, exclusive_2 or supreme.
        Lang.add("compat.privera.cauldron.tier.basic", "Receita básica (qualquer bruxa)",
            "Basic recipe (any witch)");
        Lang.add("compat.privera.cauldron.tier.exclusive_1", "Exclusiva I (Poções Adepta)",
            "Exclusive I (Adept Potions)");
        Lang.add("compat.privera.cauldron.tier.exclusive_2", "Exclusiva II (Poções Mestra)",
            "Exclusive II (Master Potions)");
        Lang.add("compat.privera.cauldron.tier.supreme", "Suprema (Poções Suprema)",
            "Supreme (Supreme Potions)");
        // Ritual details
        Lang.add("compat.privera.ritual.specialty", "Especialidade: %s", "Specialty: %s");
        Lang.add("compat.privera.ritual.rank", "Rank: %s", "Rank: %s");
        // Both texts take one argument but place it differently: 30 gives "30 de Essência" and "30
        // Essence".
        Lang.add("compat.privera.ritual.essence", "%s de Essência", "%s Essence");
        Lang.add("compat.privera.ritual.full_moon", "Só na lua cheia", "Full moon only");
        Lang.add("compat.privera.ritual.grimoire", "Grimório: %s", "Grimoire: %s");
        Lang.add("compat.privera.ritual.sacrifice", "Sacrifício no círculo", "Sacrifice in the circle");
        // Cauldron and altar state
        Lang.add("compat.privera.cauldron.empty", "Sem água", "No water");
        Lang.add("compat.privera.cauldron.heated", "Aquecido", "Heated");
        Lang.add("compat.privera.cauldron.cold", "Frio (acenda fogo embaixo)", "Cold (light a fire below)");
        Lang.add("compat.privera.cauldron.ruined", "Mistura estragada: mexa para descartar",
            "Spoiled brew: stir to discard");
        Lang.add("compat.privera.cauldron.sequence", "Mistura: %s", "Brew: %s");
        // Takes two arguments in a fixed order, the potion name and then the dose count: ("X", 3)
        // gives "Ready: X (3 doses)".
        Lang.add("compat.privera.cauldron.sealed", "Pronta: %s (%s doses)", "Ready: %s (%s doses)");
        Lang.add("compat.privera.altar.complete", "Altar completo", "Altar complete");
        Lang.add("compat.privera.altar.incomplete", "Altar incompleto", "Altar incomplete");
        // The single argument is spliced in after the colon in both languages.
        Lang.add("compat.privera.altar.items", "Componentes no núcleo: %s", "Components on the core: %s");
        Lang.add("compat.privera.altar.ritual", "Ritual: %s", "Ritual: %s");
        // Jade
        Lang.add("config.jade.plugin_privera.caldeirao", "Caldeirão da Bruxa", "Witch's Cauldron");
        Lang.add("config.jade.plugin_privera.altar", "Altar", "Altar");
        // EMI
        Lang.add("emi.category.privera.caldeirao", "Caldeirão da Bruxa", "Witch's Cauldron");
        Lang.add("emi.category.privera.ritual", "Rituais do Altar", "Altar Rituals");
    // ===================== Item tags =====================
        Lang.add("tag.item.privera.death_bargain", "Oferendas para a Morte", "Offerings for Death");
        Lang.add("tag.item.privera.light_hold", "Itens leves (não ocupam a mão)",
            "Light items (keep the hand free)");
        Lang.add("tag.item.privera.blocks_casting", "Itens que têm prioridade sobre a Rajada",
            "Items that take priority over the Blast");
        Lang.add("tag.item.privera.grimoires", "Grimórios", "Grimoires");
        Lang.add("tag.item.privera.witch_armor", "Trajes de Bruxa", "Witch Robes");
        Lang.add("tag.item.privera.transcendable", "Itens Transcendíveis", "Transcendable Items");
        Lang.add("tag.item.privera.desencantavel", "Itens que o Altar desencanta", "Items the Altar can disenchant");
        Lang.add("tag.item.privera.encantavel_arcano", "Itens que aceitam Encantamentos Arcanos",
            "Items that take Arcane Enchantments");
        Lang.add("tag.item.privera.enchantable.aneis_de_raggadorr", "Encantáveis com os Anéis de Raggadorr",
            "Enchantable with the Rings of Raggadorr");
        // Curios slot tags
        Lang.add("tag.item.curios.charm", "Amuleto (Curios)", "Charm (Curios)");
        Lang.add("tag.item.curios.grimoire", "Grimório (Curios)", "Grimoire (Curios)");
        Lang.add("tag.item.curios.necklace", "Colar (Curios)", "Necklace (Curios)");
        // ===================== Block tags =====================
        Lang.add("tag.block.privera.natural_ground", "Chão natural", "Natural ground");
        Lang.add("tag.block.privera.graves", "Túmulos e ossadas", "Graves and bones");
        // ===================== Entity tags =====================
        Lang.add("tag.entity_type.privera.casters", "Conjuradores", "Casters");
        Lang.add("tag.entity_type.privera.bosses", "Chefes", "Bosses");
        // ===================== Advancements (ModAdvancements) =====================
        ModAdvancements.TEXTS.forEach((id, t) -> {
            Lang.add("advancements.privera." + id + ".title", t[0], t[1]);
            Lang.add("advancements.privera." + id + ".description", t[2], t[3]);
        });
    }
}
