/*
 * Generates relic recipe data in two stateless static passes, each writing into the given
 * RecipeOutput. crafting emits shaped and shapeless vanilla recipes for three wands and the broom
 * accessories. rituals emits ritual recipes through ModRecipeProvider.ritual. The ritual essence
 * costs and the medallion's soul count come from getDefault() on RelicConfig entries, so the
 * generated data carries the config defaults, not any value set later.
 */
package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.config.RelicConfig;
import dev.privera.item.ModItems;
import dev.privera.relic.RelicRegistry;
import dev.privera.specialty.Rank;

import java.util.List;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Receitas vanilla (artefatos e montaria) e de ritual (reliquias).
 */
public final class RelicRecipes {
    /**
     * Private, so the class only holds its static generators.
     */
    private RelicRecipes() {}

    /**
     * The three wands share one diagonal layout: sticks sit at bottom-left and centre, the first
     * reagent fills the two cells above and right of the centre stick, and the second reagent sits
     * at the top-right tip. Each wand recipe unlocks when the player holds its tip reagent.
     */
    static void crafting(RecipeOutput out) {
        // Varinhas de crafting: dois gravetos na diagonal mais os reagentes de cada uma.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, RelicRegistry.VARINHA_DE_FOGO_FATUO.get())
                .pattern(" GE").pattern(" SG").pattern("S  ")
                .define('G', Items.GLOWSTONE_DUST).define('E', ModItems.ESSENCIA_CRISTALIZADA.get()).define('S', Items.STICK)
                .unlockedBy("has_essence", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.ESSENCIA_CRISTALIZADA.get()))
                .save(out, Privera.id("varinha_de_fogo_fatuo"));

        // Same layout as the fire wand, with packed ice flanking the centre stick and the amethyst
        // eye at the tip.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, RelicRegistry.VARINHA_DE_IKTHALON.get())
                .pattern(" IA").pattern(" SI").pattern("S  ")
                .define('I', Items.PACKED_ICE).define('A', ModItems.OLHO_DE_AMETISTA.get()).define('S', Items.STICK)
                .unlockedBy("has_eye", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.OLHO_DE_AMETISTA.get()))
                .save(out, Privera.id("varinha_de_ikthalon"));

        // Same layout again: phantom membrane flanks the centre stick and alchemical essence sits
        // at the tip.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, RelicRegistry.VARINHA_DE_VALTORR.get())
                .pattern(" MA").pattern(" SM").pattern("S  ")
                .define('M', Items.PHANTOM_MEMBRANE).define('A', ModItems.ESSENCIA_ALQUIMICA.get()).define('S', Items.STICK)
                .unlockedBy("has_alchemy", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.ESSENCIA_ALQUIMICA.get()))
                .save(out, Privera.id("varinha_de_valtorr"));

        // Acessorios da vassoura, liberados ao obter a vassoura.
        ShapedRecipeBuilder.shaped(RecipeCategory.TRANSPORTATION, RelicRegistry.ASSENTO_DA_VASSOURA.get())
                .pattern("LWL").pattern("S S")
                .define('L', Items.LEATHER).define('W', ItemTags.WOOL).define('S', Items.STRING)
                .unlockedBy("has_broom", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.VASSOURA.get()))
                .save(out, Privera.id("assento_da_vassoura"));

        // Shapeless, so the copper ingot, wheat and feather may sit in any grid cells. Like the
        // seat, it unlocks on holding the broom, not on any of its own ingredients.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, RelicRegistry.APITO_DA_VASSOURA.get())
                .requires(Items.COPPER_INGOT).requires(Items.WHEAT).requires(Items.FEATHER)
                .unlockedBy("has_broom", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.VASSOURA.get()))
                .save(out, Privera.id("apito_da_vassoura"));
    }

    /**
     * Each ritual call passes its arguments by position: recipe name, the type "obra", ingredients
     * as item and count pairs, three optional slots, the essence cost, two flags, the result id
     * string and the output stack. Watoomb's wand is the only ritual here that fills an optional
     * slot, with Rank.MESTRA.
     */
    static void rituals(RecipeOutput out) {
        // Varinhas forjadas por ritual; o custo em essencia vem do padrao da configuracao.
        ModRecipeProvider.ritual(out, "obra_varinha_de_watoomb", "obra", List.of(
                        ModRecipeProvider.ing(Items.BLAZE_ROD, 1),
                        ModRecipeProvider.ing(ModItems.EGIDE_CRISTALIZADA.get(), 2),
                        ModRecipeProvider.ing(Items.BREEZE_ROD, 2),
                        ModRecipeProvider.ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 2)),
                null, Rank.MESTRA, null, RelicConfig.WATOOMB_ESSENCE.getDefault(), false, false,
                "privera:varinha_de_watoomb", new ItemStack(RelicRegistry.VARINHA_DE_WATOOMB.get()));

        // Terra firme consumes nine items in total (1 shovel + 1 pickaxe + 2 seeds + 4 moss + 1
        // essence) and sets no rank.
        ModRecipeProvider.ritual(out, "obra_varinha_da_terra_firme", "obra", List.of(
                        ModRecipeProvider.ing(Items.IRON_SHOVEL, 1),
                        ModRecipeProvider.ing(Items.IRON_PICKAXE, 1),
                        ModRecipeProvider.ing(ModItems.SEMENTE_ANCIA.get(), 2),
                        ModRecipeProvider.ing(Items.MOSS_BLOCK, 4),
                        ModRecipeProvider.ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 1)),
                null, null, null, RelicConfig.TERRA_FIRME_ESSENCE.getDefault(), false, false,
                "privera:varinha_da_terra_firme", new ItemStack(RelicRegistry.VARINHA_DA_TERRA_FIRME.get()));

        // Recarrega o medalhao: medalhao + fragmentos de alma, sem item de saida.
        ModRecipeProvider.ritual(out, "obra_recarregar_medalhao", "obra", List.of(
                        ModRecipeProvider.ing(RelicRegistry.MEDALHAO_DE_AGATHA.get(), 1),
                        ModRecipeProvider.ing(ModItems.FRAGMENTO_DE_ALMA.get(), RelicConfig.MEDALLION_RECHARGE_SOULS.getDefault())),
                null, null, null, RelicConfig.MEDALLION_RECHARGE_ESSENCE.getDefault(), false, false,
                "privera:recarregar_medalhao", ItemStack.EMPTY);

        // Aplica o assento a vassoura por ritual, sem item de saida.
        ModRecipeProvider.ritual(out, "obra_assento_da_vassoura", "obra", List.of(
                        ModRecipeProvider.ing(ModItems.VASSOURA.get(), 1),
                        ModRecipeProvider.ing(RelicRegistry.ASSENTO_DA_VASSOURA.get(), 1)),
                null, null, null, RelicConfig.BROOM_SEAT_ESSENCE.getDefault(), false, false,
                "privera:assento_da_vassoura", ItemStack.EMPTY);
    }
}
