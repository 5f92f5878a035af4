/*
 * Generates the home and comfort recipe data: shaped and shapeless crafting through the vanilla
 * builders, drying-rack, mortar and tea recipes written straight into the RecipeOutput, and ritual
 * recipes handed to ModRecipeProvider. One call to crafting emits the crafting recipes and then
 * the drying, mortar and tea groups. rituals is not reached from crafting and has to be invoked on
 * its own. Ids come from Privera.id, and the custom kinds get a "varal/", "pilao/" or "cha/"
 * prefix, so names in different groups cannot clash even when they share a base name.
 */
package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.config.HomeConfig;
import dev.privera.home.HomeBlocks;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeRegistry;
import dev.privera.home.decor.DryingRecipe;
import dev.privera.home.decor.TeaRecipe;
import dev.privera.home.decor.WallMirrorBlock;
import dev.privera.home.doll.DollKind;
import dev.privera.home.doll.Dolls;
import dev.privera.home.tool.MortarRecipe;
import dev.privera.item.ModItems;
import dev.privera.ritual.RitualIngredient;
import dev.privera.specialty.Rank;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/** As receitas do Conforto da Bruxa: crafting, secagem, pilão, chás e rituais. */
public final class HomeRecipes {

    /**
     * Holds only static generator methods, so it is never instantiated.
     */
    private HomeRecipes() {
    }

    /**
     * Wraps hasItems so that each unlockedBy criterion fires the moment the given item enters the
     * player's inventory.
     */
    private static Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    /**
     * Every recipe gets an explicit id rather than one derived from its result item. The first
     * argument of unlockedBy is only the criterion key inside the recipe's unlock advancement.
     */
    static void crafting(RecipeOutput out) {
        // Nuggets and the ingot sit top-right and the sticks run diagonally to the bottom-left. It
        // unlocks when the player has the witch's cauldron, not when they hold one of its
        // ingredients.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, HomeItems.CONCHA_DE_PRATA.get())
                .pattern(" NI").pattern(" SN").pattern("S  ")
                .define('N', Items.IRON_NUGGET).define('I', Items.IRON_INGOT).define('S', Items.STICK)
                .unlockedBy("has_cauldron", has(ModItems.CALDEIRAO_DA_BRUXA.get()))
                .save(out, Privera.id("concha_de_prata"));

        // Three terracotta in a 3-wide, 2-tall V give two cups. Because the pattern is 3 wide, it
        // needs a crafting table rather than the 2x2 inventory grid.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, HomeItems.XICARA.get(), 2)
                .pattern("C C").pattern(" C ")
                .define('C', Items.WHITE_TERRACOTTA)
                .unlockedBy("has_terracotta", has(Items.WHITE_TERRACOTTA))
                .save(out, Privera.id("xicara"));

        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, HomeItems.VARAL_DE_ERVAS.get())
                .pattern("SSS").pattern("T T").pattern("S S")
                .define('S', Items.STICK).define('T', Items.STRING)
                .unlockedBy("has_string", has(Items.STRING))
                .save(out, Privera.id("varal_de_ervas"));

        // The W slot takes any wooden slab through the tag, not one specific wood.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, HomeItems.POTE_DE_ERVAS.get())
                .pattern(" W ").pattern("G G").pattern("GGG")
                .define('W', ItemTags.WOODEN_SLABS).define('G', Items.GLASS)
                .unlockedBy("has_glass", has(Items.GLASS))
                .save(out, Privera.id("pote_de_ervas"));

        // Unlocks on the sage bundle, which the drying rack produces from the sage sprig further
        // down, rather than on the brick or flint it consumes.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, HomeItems.DEFUMADOR_DE_SALVIA.get())
                .pattern("BFB").pattern(" B ")
                .define('B', Items.BRICK).define('F', Items.FLINT)
                .unlockedBy("has_sage", has(HomeItems.MACO_DE_SALVIA.get()))
                .save(out, Privera.id("defumador_de_salvia"));

        ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, HomeItems.SINO_DE_VENTO.get())
                .pattern(" T ").pattern("CTC").pattern("C C")
                .define('T', Items.STRING).define('C', Items.COPPER_INGOT)
                .unlockedBy("has_copper", has(Items.COPPER_INGOT))
                .save(out, Privera.id("sino_de_vento"));

        // Slabs above and below, with sand flanked by glass in the middle row.
        ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, HomeItems.RELOGIO_DE_AREIA.get())
                .pattern("WWW").pattern("GSG").pattern("WWW")
                .define('W', ItemTags.WOODEN_SLABS).define('G', Items.GLASS).define('S', Items.SAND)
                .unlockedBy("has_sand", has(Items.SAND)).save(out, Privera.id("relogio_de_areia"));
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, HomeItems.ESPELHO_DE_PAREDE.get())
                .pattern("NLN").pattern("LPL").pattern("NLN")
                .define('N', Items.GOLD_NUGGET).define('L', Items.DARK_OAK_PLANKS)
                .define('P', Items.GLASS_PANE)
                .unlockedBy("has_pane", has(Items.GLASS_PANE)).save(out, Privera.id("espelho_de_parede"));

        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, HomeItems.CADEIRA_DE_BALANCO.get())
                .pattern("P  ").pattern("PWP").pattern("S S")
                .define('P', ItemTags.PLANKS).define('W', Items.PURPLE_WOOL).define('S', Items.STICK)
                .unlockedBy("has_wool", has(Items.PURPLE_WOOL))
                .save(out, Privera.id("cadeira_de_balanco"));

        // A shapeless recipe, so the three items can go anywhere in the grid.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.DECORATIONS, HomeItems.LANTERNA_DE_ABOBORA.get())
                .requires(Items.CARVED_PUMPKIN).requires(Items.GLOWSTONE_DUST).requires(Items.AMETHYST_SHARD)
                .unlockedBy("has_pumpkin", has(Items.CARVED_PUMPKIN))
                .save(out, Privera.id("lanterna_de_abobora_encantada"));

        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, HomeItems.BULE_DE_CHA.get())
                .pattern(" N ").pattern("TTT").pattern(" T ")
                .define('N', Items.IRON_NUGGET).define('T', Items.WHITE_TERRACOTTA)
                .unlockedBy("has_terracotta", has(Items.WHITE_TERRACOTTA))
                .save(out, Privera.id("bule_de_cha"));

        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, HomeItems.PILAO.get())
                .pattern(" S ").pattern("C C").pattern(" C ")
                .define('S', Items.STICK).define('C', Items.COBBLESTONE)
                .unlockedBy("has_cobblestone", has(Items.COBBLESTONE))
                .save(out, Privera.id("pilao"));

        // Needs the consecrated salt from the main mod items, and unlocks on that salt.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, HomeItems.GIZ_RITUAL.get())
                .requires(Items.CLAY_BALL).requires(Items.BONE_MEAL)
                .requires(ModItems.SAL_CONSAGRADO.get())
                .unlockedBy("has_salt", has(ModItems.SAL_CONSAGRADO.get()))
                .save(out, Privera.id("giz_ritual"));

        // Emits the non-crafting groups into the same output in the same pass, so a caller of
        // crafting gets every group except rituals.
        drying(out);
        mortar(out);
        teas(out);
    }

    // ---- varal de secagem ---------------------------------------------------

    private static void dry(RecipeOutput out, String name, Ingredient input, ItemStack result, int ticks) {
        // The null third argument attaches no unlock advancement, so drying recipes are written
        // without one. The ticks value passes through unchanged.
        out.accept(Privera.id("varal/" + name), new DryingRecipe(input, result, ticks), null);
    }

    /**
     * At 20 ticks per second, 3600 is three minutes, 600 is thirty seconds, 2400 is two minutes
     * and 1200 is one minute. The sage bundle, dried chamomile and dried moon herb made here are
     * the herbs used by the teas below.
     */
    static void drying(RecipeOutput out) {
        dry(out, "couro", Ingredient.of(Items.ROTTEN_FLESH), new ItemStack(Items.LEATHER), 3600);
        dry(out, "alga_seca", Ingredient.of(Items.KELP), new ItemStack(Items.DRIED_KELP), 600);
        dry(out, "maco_de_salvia", Ingredient.of(HomeItems.RAMO_DE_SALVIA.get()),
                new ItemStack(HomeItems.MACO_DE_SALVIA.get()), 2400);
        dry(out, "camomila_seca", Ingredient.of(Items.OXEYE_DAISY),
                new ItemStack(HomeItems.CAMOMILA_SECA.get()), 1200);
        dry(out, "erva_lunar_seca", Ingredient.of(ModItems.ERVA_LUNAR.get()),
                new ItemStack(HomeItems.ERVA_LUNAR_SECA.get()), 1200);
    }

    // ---- pilão --------------------------------------------------------------

    private static void grind(RecipeOutput out, String name, Ingredient input, ItemStack result) {
        // As with drying, null means no advancement is attached, and each id is prefixed with
        // "pilao/".
        out.accept(Privera.id("pilao/" + name), new MortarRecipe(input, result), null);
    }

    /**
     * Each recipe turns one input into the stack count shown: one bone gives 6 bone meal, one
     * blaze rod gives 4 powder, gravel gives 1 flint, and sugar cane gives 2 sugar.
     */
    static void mortar(RecipeOutput out) {
        grind(out, "farinha_de_osso", Ingredient.of(Items.BONE), new ItemStack(Items.BONE_MEAL, 6));
        grind(out, "po_de_blaze", Ingredient.of(Items.BLAZE_ROD), new ItemStack(Items.BLAZE_POWDER, 4));
        grind(out, "pederneira", Ingredient.of(Items.GRAVEL), new ItemStack(Items.FLINT));
        // The wool tag lets wool of any colour be ground into 4 string.
        grind(out, "linha", Ingredient.of(net.minecraft.tags.ItemTags.WOOL), new ItemStack(Items.STRING, 4));
        grind(out, "acucar", Ingredient.of(Items.SUGAR_CANE), new ItemStack(Items.SUGAR, 2));
    }

    // ---- chás ---------------------------------------------------------------

    private static void tea(RecipeOutput out, String name, Ingredient herb, int color, MobEffectInstance... effects) {
        // The varargs effects go into List.of, which rejects null elements, so passing a null
        // effect throws while the data is generated. The color is a packed 0xRRGGBB value.
        out.accept(Privera.id("cha/" + name), new TeaRecipe(herb, List.of(effects), color), null);
    }

    /**
     * Durations are in ticks and amplifier 0 means level I. Chamomile gives 240 ticks, or 12 s, of
     * regeneration. Cocoa gives 60 s of haste, moon herb 90 s of night vision, berries 45 s of
     * speed and sage 30 s of resistance.
     */
    static void teas(RecipeOutput out) {
        tea(out, "camomila", Ingredient.of(HomeItems.CAMOMILA_SECA.get()), 0xE8D070,
                new MobEffectInstance(MobEffects.REGENERATION, 240, 0));
        tea(out, "cacau", Ingredient.of(Items.COCOA_BEANS), 0x7A4A2A,
                new MobEffectInstance(MobEffects.DIG_SPEED, 1200, 0));
        tea(out, "lunar", Ingredient.of(HomeItems.ERVA_LUNAR_SECA.get()), 0x9AB8E8,
                new MobEffectInstance(MobEffects.NIGHT_VISION, 1800, 0));
        tea(out, "frutas", Ingredient.of(Items.SWEET_BERRIES), 0xC03040,
                new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 900, 0));
        tea(out, "salvia", Ingredient.of(HomeItems.MACO_DE_SALVIA.get()), 0x8AA878,
                new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 600, 0));
    }

    // ---- rituais do Conforto ------------------------------------------------

    private static RitualIngredient ing(ItemLike item, int count) {
        // A local shorthand that only forwards to ModRecipeProvider.ing, keeping the ritual lists
        // short.
        return ModRecipeProvider.ing(item, count);
    }

    /**
     * The essence cost is read from the config entry's default value at generation time, so the
     * generated data carries that default.
     */
    static void rituals(RecipeOutput out) {
        // as duas ligações pelo espelho; a profunda exige a patente de Adepta
        ModRecipeProvider.ritual(out, "laco_dos_espelhos", "obra",
                List.of(ing(HomeBlocks.ESPELHO_DE_PAREDE.get().asItem(), 2),
                        ing(Items.ENDER_PEARL, 1), ing(Items.AMETHYST_SHARD, 1)),
                null, null, null, HomeConfig.MIRROR_LACE_ESSENCE.getDefault(),
                false, false, "privera:laco_dos_espelhos", ItemStack.EMPTY);
        // Differs from the lace above only in using an ender eye instead of a pearl, in passing
        // Rank.ADEPTA, and in its essence config entry.
        ModRecipeProvider.ritual(out, "laco_profundo", "obra",
                List.of(ing(HomeBlocks.ESPELHO_DE_PAREDE.get().asItem(), 2),
                        ing(Items.ENDER_EYE, 1), ing(Items.AMETHYST_SHARD, 1)),
                null, Rank.ADEPTA, null, HomeConfig.MIRROR_DEEP_LACE_ESSENCE.getDefault(),
                false, false, "privera:laco_profundo", ItemStack.EMPTY);
        // as bonecas: todas com o tecido e a palha, e o miolo de cada uma; a da morte custa o dobro
        int cost = HomeConfig.DOLL_COST.getDefault();
        // For example, a default cost of 10 makes each of these four dolls cost 10 essence, while
        // the death doll gets 20.
        doll(out, DollKind.EARTH, cost, ing(ModItems.SEMENTE_ANCIA.get(), 2), ing(Items.FEATHER, 2));
        doll(out, DollKind.WATER, cost, ing(ModItems.ESSENCIA_ALQUIMICA.get(), 1), ing(Items.KELP, 4));
        doll(out, DollKind.FIRE, cost, ing(ModItems.SAL_CONSAGRADO.get(), 2), ing(Items.BLAZE_POWDER, 2));
        doll(out, DollKind.HUNGER, cost, ing(ModItems.ESSENCIA_ALQUIMICA.get(), 1), ing(Items.GOLDEN_CARROT, 2));
        doll(out, DollKind.DEATH, cost * 2, ing(ModItems.ALMA_CONDENSADA.get(), 1),
                ing(ModItems.FRAGMENTO_DE_ALMA.get(), 4));
    }

    /**
     * Builds the ingredient list in a fixed order: one simple cloth, one hay block, then the
     * kind-specific materials in the order given. With no materials passed, only the two base
     * items remain. The recipe id comes from kind.id(), the work key from HomeRegistry.dollWork,
     * and the output is a single doll item of that kind.
     */
    private static void doll(RecipeOutput out, DollKind kind, int essence, RitualIngredient... material) {
        List<RitualIngredient> ings = new ArrayList<>();
        ings.add(ing(ModItems.TECIDO_SIMPLES.get(), 1));
        ings.add(ing(Items.HAY_BLOCK, 1));
        ings.addAll(List.of(material));
        ModRecipeProvider.ritual(out, kind.id(), "obra", ings,
                null, null, null, essence, false, false,
                HomeRegistry.dollWork(kind), new ItemStack(Dolls.item(kind)));
    }
}
