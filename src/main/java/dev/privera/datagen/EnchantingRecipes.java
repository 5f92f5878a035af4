/*
 * Writes the module's crafting and ritual recipes into a RecipeOutput. Crafting covers building
 * the first shelves, shapeless shelf upgrades and the decorative candle, skull and pot blocks.
 * Rituals cover arcane enchanting, disenchanting and one shelf upgrade. Items are looked up by
 * registry path through item, and each recipe is saved under Privera.id of its own name. The two
 * entry points share no state and can run in either order, but their recipes form one shelf chain:
 * the Vishanti upgrade consumes the lunar shelf, which the estante_lunar ritual makes from the
 * grimoire shelf.
 */
package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.config.EnchantingConfig;
import dev.privera.enchanting.EnchantingRegistry;
import dev.privera.enchanting.EnchantingTags;
import dev.privera.item.ModItems;
import dev.privera.ritual.RitualIngredient;

import java.util.List;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Receitas de crafting e de ritual do módulo de encantamento.
 */
public final class EnchantingRecipes {
    /**
     * Holds only static recipe definitions, so the private constructor keeps it from being
     * instantiated.
     */
    private EnchantingRecipes() {
    }

    /**
     * Resolves an item by its registry path, letting recipes name results and shelf inputs as
     * plain strings.
     */
    private static Item item(String name) {
        // Delegates the lookup to the registry, so the strings passed below must match the paths
        // the registry holds.
        return EnchantingRegistry.item(name);
    }

    /**
     * Shaped recipes use full plank rows above and below a middle row, and the shapeless recipes
     * turn one shelf into the next tier by consuming the previous shelf item plus extras. Each
     * unlockedBy trigger fires once the player holds the named item.
     */
    public static void crafting(RecipeOutput out) {
        // Estantes básicas.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, item("estante_de_grimorios"))
                .pattern("PPP").pattern("BTB").pattern("PPP")
                .define('P', ItemTags.PLANKS).define('B', Items.BOOK)
                .define('T', ModItems.TECIDO_SIMPLES.get())
                .unlockedBy("has_cloth", InventoryChangeTrigger.TriggerInstance
                        .hasItems(ModItems.TECIDO_SIMPLES.get()))
                .save(out, Privera.id("estante_de_grimorios"));

        // Same plank frame as the grimoire shelf, with two glass bottles flanking the alchemical
        // essence, so the middle row reads G E G.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, item("prateleira_de_frascos"))
                .pattern("PPP").pattern("GEG").pattern("PPP")
                .define('P', ItemTags.PLANKS).define('G', Items.GLASS_BOTTLE)
                .define('E', ModItems.ESSENCIA_ALQUIMICA.get())
                .unlockedBy("has_essence", InventoryChangeTrigger.TriggerInstance
                        .hasItems(ModItems.ESSENCIA_ALQUIMICA.get()))
                .save(out, Privera.id("prateleira_de_frascos"));

        // EVOLUÇÕES (shapeless: variante → variante).
        ShapelessRecipeBuilder.shapeless(RecipeCategory.DECORATIONS, item("estante_das_almas"))
                .requires(item("estante_de_grimorios"))
                .requires(ModItems.FRAGMENTO_DE_ALMA.get(), 4)
                .requires(Items.SOUL_SAND)
                .unlockedBy("has_soul", InventoryChangeTrigger.TriggerInstance
                        .hasItems(ModItems.FRAGMENTO_DE_ALMA.get()))
                .save(out, Privera.id("estante_das_almas"));

        // Second upgrade tier: it consumes the soul shelf, giving the path grimorios → almas →
        // wundagore. It needs 1 + 2 + 2 + 1 = 6 items in total.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.DECORATIONS, item("estante_de_wundagore"))
                .requires(item("estante_das_almas"))
                .requires(ModItems.PAGINA_DE_LORE.get(), 2)
                .requires(Items.CHISELED_POLISHED_BLACKSTONE, 2)
                .requires(Items.GOLD_INGOT)
                .unlockedBy("has_page", InventoryChangeTrigger.TriggerInstance
                        .hasItems(ModItems.PAGINA_DE_LORE.get()))
                .save(out, Privera.id("estante_de_wundagore"));

        // Consumes estante_lunar, which this method does not craft; the estante_lunar ritual in
        // rituals produces it from a grimoire shelf.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.DECORATIONS, item("estante_dos_vishanti"))
                .requires(item("estante_lunar"))
                .requires(ModItems.FRAGMENTO_DE_VISHANTI.get())
                .requires(Items.GOLD_INGOT, 2)
                .requires(Items.CALCITE, 2)
                .unlockedBy("has_fragment", InventoryChangeTrigger.TriggerInstance
                        .hasItems(ModItems.FRAGMENTO_DE_VISHANTI.get()))
                .save(out, Privera.id("estante_dos_vishanti"));

        // Candelabro de prata: fileira de velas sobre ferro.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, item("candelabro_de_prata"))
                .pattern("CCC").pattern("III").pattern(" I ")
                .define('C', ItemTags.CANDLES).define('I', Items.IRON_INGOT)
                .unlockedBy("has_candle", InventoryChangeTrigger.TriggerInstance
                        .hasItems(Items.CANDLE))
                .save(out, Privera.id("candelabro_de_prata"));

        // Crânio com vela: caveira vanilla + qualquer vela.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.DECORATIONS, item("cranio_com_vela"))
                .requires(Items.SKELETON_SKULL)
                .requires(Ingredient.of(ItemTags.CANDLES))
                .unlockedBy("has_skull", InventoryChangeTrigger.TriggerInstance
                        .hasItems(Items.SKELETON_SKULL))
                .save(out, Privera.id("cranio_com_vela"));

        // Pote de ervas: vaso com flores e erva lunar.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.DECORATIONS, item("pote_de_ervas_calmantes"))
                .requires(Items.FLOWER_POT)
                .requires(Items.ALLIUM).requires(Items.OXEYE_DAISY)
                .requires(ModItems.ERVA_LUNAR.get())
                .unlockedBy("has_herb", InventoryChangeTrigger.TriggerInstance
                        .hasItems(ModItems.ERVA_LUNAR.get()))
                .save(out, Privera.id("pote_de_ervas_calmantes"));
    }

    /**
     * Each ritual call passes an id, the group "obra", the ingredient list, three null arguments,
     * an essence cost, two false flags, an effect id and a result stack. The disenchant cost is
     * read from the config default while the data is generated, so the written value is fixed at
     * that moment. The first two rituals return ItemStack.EMPTY, while the shelf ritual returns a
     * new estante_lunar stack.
     */
    public static void rituals(RecipeOutput out) {
        // Encantamento arcano: uma receita por quantidade de lápis (1 a 3),
        // todas com o mesmo efeito.
        for (int lapis = 1; lapis <= 3; lapis++) {
            // lapis takes the values 1, 2 and 3, which gives the ids encantamento_arcano_1 through
            // _3. For example, lapis = 2 needs one ARCANE_ENCHANTABLE item plus two lapis lazuli
            // at essence cost 0. Each ingredient carries a fixed count, so every lapis amount
            // needs its own recipe.
            ModRecipeProvider.ritual(out, "encantamento_arcano_" + lapis, "obra",
                    List.of(
                            new RitualIngredient(Ingredient.of(EnchantingTags.ARCANE_ENCHANTABLE), 1),
                            ModRecipeProvider.ing(Items.LAPIS_LAZULI, lapis)),
                    null, null, null, 0, false, false,
                    "privera:encantamento_arcano", ItemStack.EMPTY);
        }

        // Desencantar: o custo de essência é o valor padrão da configuração.
        ModRecipeProvider.ritual(out, "desencantar", "obra",
                List.of(
                        new RitualIngredient(Ingredient.of(EnchantingTags.DISENCHANTABLE), 1),
                        ModRecipeProvider.ing(Items.BOOK, 1),
                        ModRecipeProvider.ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 1)),
                null, null, null,
                EnchantingConfig.DISENCHANT_ESSENCE.getDefault(),
                false, false, "privera:desencantar", ItemStack.EMPTY);

        // Estante lunar: eleva a estante de grimórios.
        ModRecipeProvider.ritual(out, "estante_lunar", "obra",
                List.of(
                        ModRecipeProvider.ing(item("estante_de_grimorios"), 1),
                        ModRecipeProvider.ing(ModItems.TECIDO_LUNAR.get(), 1),
                        ModRecipeProvider.ing(ModItems.ERVA_LUNAR.get(), 1)),
                null, null, null, 0, false, false,
                "privera:estante_lunar",
                new ItemStack(item("estante_lunar")));
    }
}
