/*
 * Builds the datagen recipes for backpacks and charms: crafting emits the two plain crafting-table
 * recipes, while rituals walks every BackpackTier after the first and every PatuaType and hands
 * each ingredient list to ModRecipeProvider.ritual. tierIngredients and charmIngredients supply
 * those lists, and the small ing, anyRefined and anyPure helpers build their entries. Essence
 * costs and tier obra ids are looked up in arrays by enum ordinal, so those arrays must line up
 * with the enum order. Every backpack ritual consumes the previous tier's backpack, forming a
 * single upgrade chain.
 */
package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.backpack.BackpackObras;
import dev.privera.backpack.BackpackRegistry;
import dev.privera.backpack.BackpackTier;
import dev.privera.backpack.PatuaType;
import dev.privera.config.BackpackConfig;
import dev.privera.item.ModItems;
import dev.privera.ritual.RitualIngredient;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Mochilas e patuás. Carga (retalho + patuá vazio) é CRAFT; mochilas superiores
 * e patuás exigem ALMA (obra + reagentes; cada mochila exige a anterior).
 */
public final class BackpackRecipes {

    private BackpackRecipes() {}

    /**
     * Wraps one item in a single-item Ingredient with a required count; for example
     * ing(Items.IRON_INGOT, 4) asks the ritual for four iron ingots.
     */
    static RitualIngredient ing(ItemLike item, int count) {
        return new RitualIngredient(Ingredient.of(item), count);
    }

    /** Um refinado <b>qualquer</b>, de qualquer especialidade. */
    static RitualIngredient anyRefined() {
        // Collects the refined item of every Specialty into one Ingredient, so any of them
        // satisfies this entry; the count is fixed at 1.
        List<ItemLike> refinados = new ArrayList<>();
        for (Specialty s : Specialty.values()) refinados.add(s.refined());
        return new RitualIngredient(Ingredient.of(refinados.toArray(ItemLike[]::new)), 1);
    }

    /**
     * Same as anyRefined but over each specialty's pure item; recipes that need two pure items add
     * two separate entries instead of raising the count.
     */
    static RitualIngredient anyPure() {
        List<ItemLike> pures = new ArrayList<>();
        for (Specialty s : Specialty.values()) pures.add(s.pure());
        return new RitualIngredient(Ingredient.of(pures.toArray(ItemLike[]::new)), 1);
    }

    // ===== CARGA — craft =====

    public static void crafting(RecipeOutput out) {
        // Fetched once and reused as the T key of the backpack pattern, as its unlock condition,
        // and as a shapeless ingredient of the empty charm.
        Item tecidoSimples = ModItems.TECIDO_SIMPLES.get();

        // Mochila de Retalhos (crafting). As DEMAIS mochilas são ALMA (rituais abaixo).
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BackpackRegistry.backpack(BackpackTier.RETALHOS))
                .pattern("LSL").pattern("TCT").pattern("TLT")
                .define('L', Items.LEATHER).define('S', Items.STRING)
                .define('T', tecidoSimples).define('C', Items.CHEST)
                .unlockedBy("has_cloth", InventoryChangeTrigger.TriggerInstance.hasItems(tecidoSimples))
                .save(out, Privera.id(BackpackTier.RETALHOS.id()));

        // Patuá Vazio — shapeless (tecido + linha + sal).
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, BackpackRegistry.PATUA_VAZIO.get())
                .requires(tecidoSimples).requires(Items.STRING).requires(ModItems.SAL_CONSAGRADO.get())
                .unlockedBy("has_salt", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.SAL_CONSAGRADO.get()))
                .save(out, Privera.id("patua_vazio"));
    }

    // ===== ALMA — a mochila anterior + os reagentes do seu nível =====

    /** Ingredientes do ritual que evolui a mochila até o tier {@code to}. */
    public static List<RitualIngredient> tierIngredients(BackpackTier to) {
        // Exhaustive switch over BackpackTier with no default, so a new tier fails to compile
        // until it gets an ingredient list here. RETALHOS yields an empty list because it is
        // crafted, and rituals never asks for the first tier.
        return switch (to) {
            case RETALHOS -> List.of();
            // Each upgrade lists the previous tier's backpack first with count 1; e.g. LUNAR needs
            // the ENCANTADA backpack, two enchanted cloths, two gold ingots and one refined item
            // of any specialty.
            case ENCANTADA -> List.of(ing(BackpackRegistry.backpack(BackpackTier.RETALHOS), 1),
                    ing(ModItems.TECIDO_ENCANTADO.get(), 2), ing(Items.IRON_INGOT, 4));
            case LUNAR -> List.of(ing(BackpackRegistry.backpack(BackpackTier.ENCANTADA), 1),
                    ing(ModItems.TECIDO_LUNAR.get(), 2), ing(Items.GOLD_INGOT, 2), anyRefined());
            case SOMBRIA -> List.of(ing(BackpackRegistry.backpack(BackpackTier.LUNAR), 1),
                    ing(Items.DIAMOND, 2), anyPure(), ing(ModItems.FRAGMENTO_DE_ALMA.get(), 2));
            // The two anyPure calls are two distinct entries of count 1 each, so this top tier
            // asks for two pure items, each from any specialty.
            case CAMINHO -> List.of(ing(BackpackRegistry.backpack(BackpackTier.SOMBRIA), 1),
                    ing(ModItems.GLORIA_DO_CAMINHO.get(), 1), anyPure(), anyPure(), ing(Items.NETHERITE_INGOT, 1));
        };
    }

    /**
     * Ingredient list per charm type, again an exhaustive switch; most types start from one empty
     * charm, fetched once into vazio.
     */
    public static List<RitualIngredient> charmIngredients(PatuaType type) {
        Item vazio = BackpackRegistry.PATUA_VAZIO.get();
        return switch (type) {
            case COLETA -> List.of(ing(vazio, 1), ing(Items.STICKY_PISTON, 1),
                    ing(Items.STRING, 2), ing(ModItems.SAL_CONSAGRADO.get(), 1));
            // IMA is the one charm built on an existing charm: it consumes a COLETA charm instead
            // of an empty one, so a COLETA charm has to be made first.
            case IMA -> List.of(ing(BackpackRegistry.charm(PatuaType.COLETA), 1),
                    ing(Items.ENDER_PEARL, 4), ing(Items.LAPIS_LAZULI, 2));
            case BANQUETE -> List.of(ing(vazio, 1), ing(Items.GOLDEN_APPLE, 1),
                    ing(Items.GOLDEN_CARROT, 1), ing(Items.GLISTERING_MELON_SLICE, 1));
            case REPOSICAO -> List.of(ing(vazio, 1), ing(Items.ENDER_PEARL, 1),
                    ing(Items.CHEST, 1), ing(ModItems.OLHO_DE_AMETISTA.get(), 1));
            case VAZIO -> List.of(ing(vazio, 1), ing(Items.OBSIDIAN, 1),
                    ing(Items.ENDER_PEARL, 1), ing(ModItems.FRAGMENTO_DE_ALMA.get(), 1));
            case BANCADA -> List.of(ing(vazio, 1), ing(Items.CRAFTING_TABLE, 1),
                    ing(ModItems.TECIDO_SIMPLES.get(), 1));
            case ALQUIMIA -> List.of(ing(vazio, 1), ing(Items.GHAST_TEAR, 1),
                    ing(ModItems.ESSENCIA_ALQUIMICA.get(), 1), ing(ModItems.FRASCO_VAZIO.get(), 1));
            case COMPACTACAO -> List.of(ing(vazio, 1), ing(Items.PISTON, 2), ing(Items.IRON_BLOCK, 1));
            case ESSENCIA -> List.of(ing(vazio, 1), ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 4),
                    ing(ModItems.OLHO_DE_AMETISTA.get(), 1));
            // Like the CAMINHO backpack, ETERNIDADE uses two separate any-pure entries.
            case ETERNIDADE -> List.of(ing(vazio, 1), ing(Items.TOTEM_OF_UNDYING, 1),
                    ing(Items.NETHER_STAR, 1), anyPure(), anyPure());
            case VIDENTE -> List.of(ing(vazio, 1), ing(ModItems.OLHO_DE_AMETISTA.get(), 2),
                    ing(Items.SPYGLASS, 1));
            case EGIDE -> List.of(ing(vazio, 1), ing(ModItems.EGIDE_CRISTALIZADA.get(), 1),
                    ing(Items.SHIELD, 1));
            case ELIXIR -> List.of(ing(vazio, 1), ing(ModItems.ESSENCIA_ALQUIMICA.get(), 2),
                    ing(Items.BREWING_STAND, 1));
            case COMPOSTO -> List.of(ing(vazio, 1), ing(ModItems.SEMENTE_ANCIA.get(), 1),
                    ing(Items.COMPOSTER, 1));
            case RELICARIO -> List.of(ing(vazio, 1), ing(ModItems.FRAGMENTO_DE_ALMA.get(), 4),
                    ing(Items.SOUL_LANTERN, 1));
        };
    }

    /**
     * Emits one ritual per backpack tier above the first and one per charm type, all under the
     * mochila/ id prefix.
     */
    public static void rituals(RecipeOutput out) {
        // Mochilas superiores — exigem a anterior (a cadeia de progressão); o primeiro tier é craft.
        for (BackpackTier t : BackpackTier.values()) {
            // Skips ordinal 0 rather than a named tier, so whichever constant is declared first in
            // BackpackTier gets no ritual.
            if (t.ordinal() == 0) continue;
            // Essence cost and obra id come from arrays indexed by the tier's ordinal, so both
            // need an entry for every tier. The essence is the config default read at generation
            // time, so later config edits do not change the generated file. Tier rituals pass
            // ItemStack.EMPTY as the result, while the charm rituals below pass the charm stack.
            ModRecipeProvider.ritual(out, "mochila/" + t.id(), "obra", tierIngredients(t), null,
                    null, null, BackpackConfig.TIER_ESSENCE[t.ordinal()].getDefault(), false, false,
                    BackpackObras.TIER_OBRAS[t.ordinal()], ItemStack.EMPTY);
        }
        // Patuás — todos pela obra de costura, com o patuá como resultado.
        for (PatuaType c : PatuaType.values()) {
            // All charms share the fixed obra privera:costura_de_patua; the essence comes from
            // CHARM_ESSENCE by the charm type's ordinal, so that array must cover every PatuaType.
            ModRecipeProvider.ritual(out, "mochila/" + c.itemId(), "obra", charmIngredients(c),
                    null, null, null, BackpackConfig.CHARM_ESSENCE[c.ordinal()].getDefault(),
                    false, false, "privera:costura_de_patua", new ItemStack(BackpackRegistry.charm(c)));
        }
    }
}
