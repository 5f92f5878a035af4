/*
 * Generates the mod's recipe data: shaped, shapeless and smithing recipes, ritual recipes of type
 * RitualRecipe, and compat recipes that load only when AllTheModium is present. buildRecipes sends
 * everything through a wrapping RecipeOutput that forwards each recipe to the real output and also
 * records each unconditional one. After buildAll finishes, benchFallback turns each recorded
 * shaped, shapeless or smithing-transform recipe with a result in the privera namespace into an
 * extra "oficio" ritual with param "bancada". The ritual helpers in this class all end in the full
 * coven overload, which prefixes ids with "ritual/", and ritualRecipes can rebuild the rituals
 * without a data generator. converting wraps an output so a built recipe is replaced by a custom
 * armor recipe type before it is saved.
 */
package dev.privera.datagen;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import dev.privera.Privera;
import dev.privera.armor.ArmorRecipes;
import dev.privera.armor.Fabric;
import dev.privera.armor.WitchArmorItem;
import dev.privera.config.PriveraConfig;
import dev.privera.item.ModItems;
import dev.privera.item.ModTags;
import dev.privera.ritual.RitualIngredient;
import dev.privera.ritual.RitualRecipe;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.UnaryOperator;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SmithingTransformRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.conditions.ModLoadedCondition;

/**
 * The data generator builds instances from a pack output and a future of registry lookups. The
 * only fields are constants, and all working state lives in locals of buildRecipes, so nothing
 * carries over between runs.
 */
public class ModRecipeProvider extends RecipeProvider {

    /** Custo em essência das fabricações de bancada geradas. */
    public static final int BENCH_ESSENCE = 5;

    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup) {
        super(output, lookup);
    }

    @Override
    protected void buildRecipes(RecipeOutput realOut) {
        // Records the recipes that the wrapper below lets through. Its map is read only once,
        // after buildAll returns, so the bench pass sees every unconditional recipe that the main
        // pass emitted.
        RecipeCollector seen = new RecipeCollector();
        RecipeOutput out = new RecipeOutput() {
            @Override
            public void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... conditions) {
                // Forwarding comes first and is unconditional, so the real output receives every
                // recipe exactly as built, conditional ones included. Recording is the extra step.
                realOut.accept(id, recipe, advancement, conditions);
                // A conditional recipe (the compat ones) gets no bench copy: the copy would load without them.
                if (conditions.length == 0) seen.accept(id, recipe, advancement, conditions);
            }

            @Override
            public Advancement.Builder advancement() {
                // Builders that ask the output for an advancement builder get the real output's
                // builder, so advancements are unaffected by the wrapper.
                return realOut.advancement();
            }
        };
        // Every builder call in buildAll goes through the wrapper, so every recipe it saves is
        // also offered to the collector.
        buildAll(out);
        // The bench copies are written straight to realOut and not to the wrapper, so they are
        // never recorded by the collector or copied again.
        benchFallback(realOut, seen.recipes());
    }

    /** Gera, para cada receita de craft ou forjamento do mod, uma fabricação equivalente na bancada. */
    static void benchFallback(RecipeOutput out, Map<ResourceLocation, Recipe<?>> recipes) {
        Set<ResourceLocation> done = new HashSet<>();
        // Entries are visited in the order the collector's map returns them. Each entry is either
        // turned into exactly one bench ritual or skipped.
        for (var e : recipes.entrySet()) {
            Recipe<?> r = e.getValue();
            // Armor tier swaps saved through the upgrade output become UpgradeRecipe and get no
            // bench copy.
            if (r instanceof ArmorRecipes.UpgradeRecipe) continue;
            List<Ingredient> ings = new ArrayList<>();
            ItemStack result;
            // Only recipes that are exactly shaped or shapeless crafting recipes are read here.
            // Any other CraftingRecipe falls to the smithing test and then to the continue below.
            if (r instanceof CraftingRecipe c && (c instanceof ShapedRecipe || c instanceof ShapelessRecipe)) {
                // Blank cells of a shaped pattern show up as empty ingredients. They are dropped
                // so that only real inputs are counted: the helmet pattern "FFF","F F" leaves five
                // cloth ingredients.
                for (Ingredient i : c.getIngredients()) if (!i.isEmpty()) ings.add(i);
                result = c.getResultItem(RegistryAccess.EMPTY);
            } else if (r instanceof SmithingTransformRecipe s) {
                // Receitas de forjamento não expõem os slots publicamente: parsear pelo próprio JSON.
                JsonObject json = Recipe.CODEC.encodeStart(JsonOps.INSTANCE, s)
                        .getOrThrow().getAsJsonObject();
                // The three slots are read in order template, base, addition, and each becomes one
                // ingredient with count 1 before merging. If a part fails to parse, getOrThrow
                // throws and generation stops.
                for (String part : new String[]{"template", "base", "addition"})
                    ings.add(Ingredient.CODEC.parse(JsonOps.INSTANCE, json.get(part))
                            .getOrThrow());
                result = s.getResultItem(RegistryAccess.EMPTY);
            } else continue;
            // A recipe with an empty result or no real inputs has nothing to copy, so it is
            // skipped.
            if (result.isEmpty() || ings.isEmpty()) continue;
            // The registry key of the result item decides the namespace test below. Any stack
            // count on the result is kept, because the whole stack is copied into the ritual.
            ResourceLocation item = BuiltInRegistries.ITEM.getKey(result.getItem());
            // Only results registered in the privera namespace get a bench copy. A recipe that
            // outputs a vanilla item, such as ouro from the oficios, is not copied here.
            if (!item.getNamespace().equals("privera")) continue;
            if (!done.add(e.getKey())) continue;
            // Ingredientes iguais viram uma entrada só, com a contagem somada.
            List<RitualIngredient> merged = new ArrayList<>();
            List<Ingredient> keys = new ArrayList<>();
            // Each ingredient either joins an earlier equal entry or starts a new one. For
            // example, the chestplate pattern "F F","FFF","FFF" gives eight cloth ingredients,
            // which merge into one RitualIngredient(cloth, 8). A smithing recipe with three
            // different slots stays at three entries of count 1.
            for (Ingredient i : ings) {
                int at = -1;
                // The scan covers every key. A key is only added when no earlier key matched, so
                // at most one index can match.
                for (int k = 0; k < keys.size(); k++) if (sameIngredient(keys.get(k), i)) at = k;
                // RitualIngredient is rebuilt rather than changed, keeping the latest ingredient
                // and the previous count plus one.
                if (at < 0) { keys.add(i); merged.add(new RitualIngredient(i, 1)); }
                else merged.set(at, new RitualIngredient(i, merged.get(at).count() + 1));
            }
            // A recipe that still has more than nine distinct entries after merging gets no bench
            // ritual.
            if (merged.size() > 9) continue;
            // coven prefixes "ritual/", so recipe privera:capuz_x becomes ritual/bancada/capuz_x,
            // and the namespace of the source id is not kept. Each copy is an "oficio" with param
            // "bancada" and cost BENCH_ESSENCE. It has no grimoire, specialty, rank, harmony,
            // circle or full-moon need. The result is copied so the ritual does not share the
            // stack returned by getResultItem.
            coven(out, "bancada/" + e.getKey().getPath(), "oficio", merged, null, BENCH_ESSENCE, false,
                    "bancada", 0, List.of(), null, null, false, result.copy());
        }
    }

    /**
     * Two ingredients count as equal when getItems returns arrays of the same length whose items
     * match position by position under isSameItem. Counts and components are ignored. Order
     * matters, so the same items listed in a different order compare unequal. Two empty arrays
     * compare equal.
     */
    private static boolean sameIngredient(Ingredient a, Ingredient b) {
        ItemStack[] x = a.getItems(), y = b.getItems();
        if (x.length != y.length) return false;
        for (int i = 0; i < x.length; i++) if (!ItemStack.isSameItem(x[i], y[i])) return false;
        return true;
    }

    /**
     * Recipes reach the output in this call order, and that order is the order the collector
     * records them in. The ritual recipes are emitted here too; benchFallback later skips them
     * because they are neither crafting nor smithing recipes.
     */
    private void buildAll(RecipeOutput out) {
        materials(out);
        altar(out);
        rituals(out);
        CauldronRecipes.build(out);
        potionsCrafting(out);
        armor(out);
        gadgets(out);
        road(out);
        BackpackRecipes.crafting(out);
        EnchantingRecipes.crafting(out);
        RelicRecipes.crafting(out);
        HomeRecipes.crafting(out);
        SpellbookRecipes.crafting(out);
        // Receitas de compatibilidade, só com o AllTheModium carregado.
        allthemodium(out.withConditions(new ModLoadedCondition("allthemodium")));
    }

    /**
     * Common "c" namespace item tags, so any mod that fills these tags supplies the compat inputs.
     */
    public static final TagKey<Item> ATM_NUGGETS =
            TagKey.create(Registries.ITEM,
                    ResourceLocation.fromNamespaceAndPath("c", "nuggets/allthemodium"));
    public static final TagKey<Item> VIBRANIUM_INGOTS =
            TagKey.create(Registries.ITEM,
                    ResourceLocation.fromNamespaceAndPath("c", "ingots/vibranium"));

    /**
     * Cadeia de refino pelo ATM: quatro brutos e uma pepita rendem três refinados,
     * e dois refinados mais um lingote de vibranium rendem o puro.
     */
    private void allthemodium(RecipeOutput out) {
        // Adds two compat recipes for each specialty, with ids compat/allthemodium/<item path>,
        // built from the registry paths of the refined and pure items.
        for (Specialty s : Specialty.values()) {
            String refined = BuiltInRegistries.ITEM.getKey(s.refined()).getPath();
            String pure = BuiltInRegistries.ITEM.getKey(s.pure()).getPath();
            // Four raw items plus one nugget give three refined items. For the green specialty,
            // raw(s) accepts any sapling in each of the four slots.
            ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, s.refined(), 3)
                    .requires(raw(s)).requires(raw(s)).requires(raw(s)).requires(raw(s))
                    .requires(Ingredient.of(ATM_NUGGETS))
                    .unlockedBy("has_nugget", has(ATM_NUGGETS))
                    .save(out, Privera.id("compat/allthemodium/" + refined));
            // Two refined items plus one vibranium ingot give a single pure item. The unlock
            // depends on holding the ingot.
            ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, s.pure())
                    .requires(s.refined()).requires(s.refined())
                    .requires(Ingredient.of(VIBRANIUM_INGOTS))
                    .unlockedBy("has_vibranium", has(VIBRANIUM_INGOTS))
                    .save(out, Privera.id("compat/allthemodium/" + pure));
        }
    }

    private void road(RecipeOutput out) {
        // Efígie: refinado em cruz, palha no centro.
        for (Specialty s : Specialty.values()) {
            // One effigy per specialty, built from that specialty's refined material, with the id
            // taken from the specialty's id.
            ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.EFIGIES.get(s).get())
                    .pattern(" R ").pattern("RHR").pattern(" R ")
                    .define('R', s.refined()).define('H', Items.HAY_BLOCK)
                    .unlockedBy("has_refined", has(s.refined()))
                    .save(out, Privera.id("efigie_" + s.id()));
        }
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.LIVRO_DOS_VISHANTI.get())
                .pattern(" F ").pattern("FBF").pattern(" F ")
                .define('F', ModItems.FRAGMENTO_DE_VISHANTI.get()).define('B', Items.BOOK)
                .unlockedBy("has_fragment", has(ModItems.FRAGMENTO_DE_VISHANTI.get()))
                .save(out, Privera.id("livro_dos_vishanti"));
        // One brick block and one yellow dye give four yellow bricks.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, ModItems.TIJOLO_AMARELO.get(), 4)
                .requires(Items.BRICKS).requires(Items.YELLOW_DYE)
                .unlockedBy("has_bricks", has(Items.BRICKS)).save(out, Privera.id("tijolo_amarelo"));
    }

    private void gadgets(RecipeOutput out) {
        ShapedRecipeBuilder.shaped(RecipeCategory.TRANSPORTATION, ModItems.VASSOURA.get())
                .pattern("  S").pattern(" S ").pattern("W  ")
                .define('S', Items.STICK).define('W', Items.HAY_BLOCK)
                .unlockedBy("has_hay", has(Items.HAY_BLOCK)).save(out, Privera.id("vassoura"));
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.ESPELHO_DA_BRUXA.get())
                .pattern(" G ").pattern("GPG").pattern(" A ")
                .define('G', Items.GOLD_INGOT).define('P', Items.GLASS_PANE).define('A', Items.AMETHYST_SHARD)
                .unlockedBy("has_amethyst", has(Items.AMETHYST_SHARD)).save(out, Privera.id("espelho_da_bruxa"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.SINO_DO_COVEN.get())
                .requires(Items.BELL).requires(Items.AMETHYST_SHARD).requires(ModItems.SAL_CONSAGRADO.get())
                .unlockedBy("has_bell", has(Items.BELL)).save(out, Privera.id("sino_do_coven"));
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.BOLA_DE_CRISTAL.get())
                .pattern("GGG").pattern("GCG").pattern(" B ")
                .define('G', Items.GLASS).define('C', ModItems.CRISTAL_VIDENTE.get())
                .define('B', Items.POLISHED_BLACKSTONE_SLAB)
                .unlockedBy("has_crystal", has(ModItems.CRISTAL_VIDENTE.get())).save(out, Privera.id("bola_de_cristal"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, ModItems.BARALHO_DE_TARO.get())
                .requires(Items.PAPER).requires(Items.PAPER).requires(Items.PAPER)
                .requires(ModItems.OLHO_DE_AMETISTA.get()).requires(Items.GOLD_NUGGET)
                .unlockedBy("has_eye", has(ModItems.OLHO_DE_AMETISTA.get())).save(out, Privera.id("baralho_de_taro"));
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.REGADOR_ENCANTADO.get())
                .pattern("IEI").pattern("IBI").pattern(" I ")
                .define('I', Items.COPPER_INGOT).define('B', ModItems.SEMENTE_ANCIA.get())
                .define('E', ModItems.ESSENCIA_CRISTALIZADA.get())
                .unlockedBy("has_seed", has(ModItems.SEMENTE_ANCIA.get())).save(out, Privera.id("regador_encantado"));
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.ESTUFA_RITUAL.get())
                .pattern("GGG").pattern("GHG").pattern("DDD")
                .define('G', Items.GLASS).define('H', ModItems.CORACAO_VERDE.get()).define('D', Items.MOSS_BLOCK)
                .unlockedBy("has_heart", has(ModItems.CORACAO_VERDE.get())).save(out, Privera.id("estufa_ritual"));
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.RELICARIO_DE_ALMAS.get())
                .pattern(" C ").pattern("GFG").pattern(" G ")
                .define('C', Items.CHAIN).define('G', Items.GOLD_INGOT).define('F', ModItems.ALMA_CONDENSADA.get())
                .unlockedBy("has_soul", has(ModItems.ALMA_CONDENSADA.get())).save(out, Privera.id("relicario_de_almas"));
        // One amulet per specialty. The pattern is the same for each and only the refined material
        // in the bottom slot changes, so the ids differ only by specialty id.
        for (Specialty s : Specialty.values()) {
            ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ModItems.amulet(s))
                    .pattern("S S").pattern(" G ").pattern(" R ")
                    .define('S', Items.STRING).define('G', Items.GOLD_INGOT).define('R', s.refined())
                    .unlockedBy("has_refined", has(s.refined())).save(out, Privera.id("amuleto_" + s.id()));
        }
    }

    /** Refino: 4 brutos + 1 extra. Purificação: 2 refinados + 1 extra. */
    private void refine(RecipeOutput out, Ingredient raw, ItemLike extra, ItemLike refined, int yield, String name) {
        // yield is the number of refined items made from four raw items and one extra. The unlock
        // depends on the extra item, not the raw one. For example, four amethyst shards plus an
        // ender eye give two olhos de ametista.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, refined, yield)
                .requires(raw).requires(raw).requires(raw).requires(raw).requires(extra)
                .unlockedBy("has_extra", has(extra))
                .save(out, Privera.id(name));
    }

    private void purify(RecipeOutput out, ItemLike refined, ItemLike extra, ItemLike pure, String name) {
        // Purification always yields one item, from two refined items and one extra, and is
        // unlocked by holding the refined item.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, pure)
                .requires(refined).requires(refined).requires(extra)
                .unlockedBy("has_refined", has(refined))
                .save(out, Privera.id(name));
    }

    private void materials(RecipeOutput out) {
        // Each material line is a pair: refine makes the middle tier and purify makes the top tier
        // from it. The name argument becomes the recipe id.
        refine(out, Ingredient.of(Items.AMETHYST_SHARD), Items.ENDER_EYE, ModItems.OLHO_DE_AMETISTA.get(), 2, "olho_de_ametista");
        purify(out, ModItems.OLHO_DE_AMETISTA.get(), Items.ECHO_SHARD, ModItems.CRISTAL_VIDENTE.get(), "cristal_vidente");

        refine(out, Ingredient.of(Items.NETHER_WART), Items.BLAZE_POWDER, ModItems.ESSENCIA_ALQUIMICA.get(), 2, "essencia_alquimica");
        purify(out, ModItems.ESSENCIA_ALQUIMICA.get(), Items.GHAST_TEAR, ModItems.QUINTESSENCIA.get(), "quintessencia");

        refine(out, Ingredient.of(Items.QUARTZ), Items.IRON_INGOT, ModItems.SAL_CONSAGRADO.get(), 2, "sal_consagrado");
        purify(out, ModItems.SAL_CONSAGRADO.get(), Items.NETHERITE_SCRAP, ModItems.EGIDE_CRISTALIZADA.get(), "egide_cristalizada");

        // Built directly because its six inputs (four saplings from the tag, moss and bone meal)
        // do not fit refine's fixed four-plus-one shape. The output is two seeds.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.SEMENTE_ANCIA.get(), 2)
                .requires(ItemTags.SAPLINGS).requires(ItemTags.SAPLINGS).requires(ItemTags.SAPLINGS).requires(ItemTags.SAPLINGS)
                .requires(Items.MOSS_BLOCK).requires(Items.BONE_MEAL)
                .unlockedBy("has_moss", has(Items.MOSS_BLOCK)).save(out, Privera.id("semente_ancia"));
        purify(out, ModItems.SEMENTE_ANCIA.get(), Items.TORCHFLOWER_SEEDS, ModItems.CORACAO_VERDE.get(), "coracao_verde");

        // Each of the four raw slots accepts either soul sand or soul soil.
        refine(out, Ingredient.of(Items.SOUL_SAND, Items.SOUL_SOIL), Items.PHANTOM_MEMBRANE,
                ModItems.FRAGMENTO_DE_ALMA.get(), 2, "fragmento_de_alma");
        purify(out, ModItems.FRAGMENTO_DE_ALMA.get(), Items.WITHER_SKELETON_SKULL,
                ModItems.ALMA_CONDENSADA.get(), "alma_condensada");
    }

    private void altar(RecipeOutput out) {
        // One candle plus one amethyst shard give two ritual candles. The other altar recipes each
        // give one item.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.DECORATIONS, ModItems.VELA_RITUALISTICA.get(), 2)
                .requires(Items.CANDLE).requires(Items.AMETHYST_SHARD)
                .unlockedBy("has_candle", has(Items.CANDLE)).save(out, Privera.id("vela_ritualistica"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.DECORATIONS, ModItems.VELA_DE_FOCO.get())
                .requires(Items.CANDLE).requires(Items.GLOWSTONE_DUST).requires(Items.AMETHYST_SHARD).requires(Items.LAPIS_LAZULI)
                .unlockedBy("has_candle", has(Items.CANDLE)).save(out, Privera.id("vela_de_foco"));
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.NUCLEO_DO_ALTAR.get())
                .pattern(" A ").pattern("ABA").pattern("SSS")
                .define('A', Items.AMETHYST_SHARD).define('B', Items.AMETHYST_BLOCK).define('S', Items.SMOOTH_STONE)
                .unlockedBy("has_amethyst", has(Items.AMETHYST_SHARD)).save(out, Privera.id("nucleo_do_altar"));
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.PEDESTAL.get())
                .pattern("SSS").pattern(" B ").pattern("BBB")
                .define('S', Items.STONE_SLAB).define('B', Items.STONE_BRICKS)
                .unlockedBy("has_bricks", has(Items.STONE_BRICKS)).save(out, Privera.id("pedestal"));
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.PEDRA_DE_GUARDA.get())
                .pattern(" S ").pattern("SBS").pattern("CCC")
                .define('S', ModItems.SAL_CONSAGRADO.get()).define('B', Items.CHISELED_STONE_BRICKS).define('C', Items.COBBLESTONE)
                .unlockedBy("has_salt", has(ModItems.SAL_CONSAGRADO.get())).save(out, Privera.id("pedra_de_guarda"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.DIARIO_DA_BRUXA.get())
                .requires(Items.BOOK).requires(Items.AMETHYST_SHARD).unlockedBy("has_book", has(Items.BOOK)).save(out, Privera.id("diario_da_bruxa"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.BALADA_DA_ESTRADA.get())
                .requires(Items.BOOK).requires(Items.GOLD_INGOT).requires(Items.YELLOW_DYE).requires(Items.BRICK)
                .unlockedBy("has_book", has(Items.BOOK)).save(out, Privera.id("balada_da_estrada"));
        // The grimoire takes six shapeless inputs, and the sapling slot accepts any item in the
        // saplings tag.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.GRIMORIO_DO_COVEN.get())
                .requires(Items.BOOK).requires(Items.AMETHYST_SHARD).requires(Items.NETHER_WART).requires(Items.QUARTZ)
                .requires(ItemTags.SAPLINGS).requires(Items.SOUL_SAND)
                .unlockedBy("has_book", has(Items.BOOK)).save(out, Privera.id("grimorio_do_coven"));
    }

    private void potionsCrafting(RecipeOutput out) {
        // Two antidotes per craft. The other two recipes here build blocks from vanilla items.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BREWING, ModItems.ANTIDOTO_DO_CAMINHO.get(), 2)
                .requires(Items.HONEY_BOTTLE).requires(Items.GLOW_BERRIES).requires(ModItems.SAL_CONSAGRADO.get())
                .unlockedBy("has_honey", has(Items.HONEY_BOTTLE)).save(out, Privera.id("antidoto_do_caminho"));
        ShapedRecipeBuilder.shaped(RecipeCategory.BREWING, ModItems.CALDEIRAO_DA_BRUXA.get())
                .pattern("A A").pattern("BCB").pattern("BBB")
                .define('A', Items.AMETHYST_SHARD).define('B', Items.BLACKSTONE).define('C', Items.CAULDRON)
                .unlockedBy("has_cauldron", has(Items.CAULDRON)).save(out, Privera.id("caldeirao_da_bruxa"));
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModItems.ESTANTE_DE_INGREDIENTES.get())
                .pattern("PPP").pattern("BGB").pattern("PPP")
                .define('P', ItemTags.PLANKS).define('B', Items.GLASS_BOTTLE).define('G', Items.CHEST)
                .unlockedBy("has_bottle", has(Items.GLASS_BOTTLE)).save(out, Privera.id("estante_de_ingredientes"));
    }

    /** Saída que reescreve cada receita antes de repassá-la. */
    private static RecipeOutput converting(RecipeOutput out, UnaryOperator<Recipe<?>> f) {
        // Every recipe passes through f before it reaches the wrapped output. Id, advancement and
        // conditions are passed on unchanged, so only the recipe object changes.
        return new RecipeOutput() {
            @Override
            public void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... conditions) {
                out.accept(id, f.apply(recipe), advancement, conditions);
            }

            @Override
            public Advancement.Builder advancement() {
                return out.advancement();
            }
        };
    }

    private static ShapelessRecipe shapeless(Recipe<?> r) {
        // An unchecked cast. It throws ClassCastException for anything other than a
        // ShapelessRecipe, so the converting outputs that use it must only receive shapeless
        // builders.
        return (ShapelessRecipe) r;
    }

    private void armor(RecipeOutput out) {
        // Two different recipes make tecido simples, under distinct ids: wool with leather, or two
        // wool with string. Each gives two pieces.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.TECIDO_SIMPLES.get(), 2)
                .requires(ItemTags.WOOL).requires(Items.LEATHER).unlockedBy("has_leather", has(Items.LEATHER))
                .save(out, Privera.id("tecido_simples"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.TECIDO_SIMPLES.get(), 2)
                .requires(ItemTags.WOOL).requires(ItemTags.WOOL).requires(Items.STRING)
                .unlockedBy("has_wool", has(ItemTags.WOOL)).save(out, Privera.id("tecido_simples_linha"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.TECIDO_ENCANTADO.get())
                .requires(ModItems.TECIDO_SIMPLES.get()).requires(Items.IRON_INGOT).requires(Items.AMETHYST_SHARD)
                .unlockedBy("has_fabric", has(ModItems.TECIDO_SIMPLES.get())).save(out, Privera.id("tecido_encantado"));
        // O tecido lunar é salvo como LunarRecipe.
        RecipeOutput lunar = converting(out, r -> {
            // The custom recipe is rebuilt from the built shapeless recipe's group, category,
            // result and ingredients, so the saved LunarRecipe keeps the inputs and output the
            // builder defined.
            ShapelessRecipe s = shapeless(r);
            return new ArmorRecipes.LunarRecipe(s.getGroup(), s.category(),
                    s.getResultItem(RegistryAccess.EMPTY), s.getIngredients());
        });
        // Saved through lunar, so this recipe is stored as a LunarRecipe rather than a plain
        // shapeless one.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.TECIDO_LUNAR.get())
                .requires(ModItems.TECIDO_ENCANTADO.get()).requires(Items.DIAMOND)
                .unlockedBy("has_fabric", has(ModItems.TECIDO_ENCANTADO.get())).save(lunar, Privera.id("tecido_lunar"));
        // Saved to the plain output as a SmithingTransformRecipe, so it is eligible for a bench
        // copy with template, base and addition as three separate entries.
        SmithingTransformRecipeBuilder.smithing(
                        Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                        Ingredient.of(ModItems.TECIDO_LUNAR.get()),
                        Ingredient.of(Items.NETHERITE_SCRAP),
                        RecipeCategory.MISC, ModItems.TECIDO_SOMBRIO.get())
                .unlocks("has_netherite", has(Items.NETHERITE_SCRAP))
                .save(out, Privera.id("tecido_sombrio"));

        // Same rebuild as the lunar output, producing UpgradeRecipe. benchFallback skips this
        // type.
        RecipeOutput upgrade = converting(out, r -> {
            ShapelessRecipe s = shapeless(r);
            return new ArmorRecipes.UpgradeRecipe(s.getGroup(), s.category(),
                    s.getResultItem(RegistryAccess.EMPTY), s.getIngredients());
        });
        // Same rebuild, producing NightUpgradeRecipe, and used below for the LUNAR tier swaps.
        RecipeOutput nightUpgrade = converting(out, r -> {
            ShapelessRecipe s = shapeless(r);
            return new ArmorRecipes.NightUpgradeRecipe(s.getGroup(), s.category(),
                    s.getResultItem(RegistryAccess.EMPTY), s.getIngredients());
        });
        Fabric[] fabrics = Fabric.values();
        // Fabrics are visited in declaration order. That order decides which fabric is "previous"
        // for each tier swap.
        for (Fabric f : fabrics) {
            ItemLike cloth = ModItems.fabricItem(f);
            WitchArmorItem helm = ModItems.armor(f, ArmorItem.Type.HELMET);
            WitchArmorItem chest = ModItems.armor(f, ArmorItem.Type.CHESTPLATE);
            WitchArmorItem legs = ModItems.armor(f, ArmorItem.Type.LEGGINGS);
            WitchArmorItem boots = ModItems.armor(f, ArmorItem.Type.BOOTS);
            // SOMBRIO pieces have no crafting table recipe. They are only reached through the
            // smithing swap below.
            if (f != Fabric.SOMBRIO) {
                // The cloth counts follow the patterns: helmet 5, chestplate 8, leggings 7 and
                // boots 4. The bench copies merge these into a single entry with that count.
                ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, helm)
                        .pattern("FFF").pattern("F F").define('F', cloth)
                        .unlockedBy("has", has(cloth)).save(out, Privera.id("capuz_" + f.id()));
                ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, chest)
                        .pattern("F F").pattern("FFF").pattern("FFF").define('F', cloth)
                        .unlockedBy("has", has(cloth)).save(out, Privera.id("capa_" + f.id()));
                ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, legs)
                        .pattern("FFF").pattern("F F").pattern("F F").define('F', cloth)
                        .unlockedBy("has", has(cloth)).save(out, Privera.id("saia_" + f.id()));
                ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, boots)
                        .pattern("F F").pattern("F F").define('F', cloth)
                        .unlockedBy("has", has(cloth)).save(out, Privera.id("botas_" + f.id()));
            }
            // Troca crescente: cada tecido converte a peça do anterior no mesmo tipo.
            if (f.ordinal() == 0) continue;
            // Valid only because the first fabric was skipped just above. For example, for the
            // second declared fabric, prev is the first one.
            Fabric prev = fabrics[f.ordinal() - 1];
            for (ArmorItem.Type type : ArmorItem.Type.values()) {
                // BODY is not a worn witch piece, so only helmet, chestplate, leggings and boots
                // get swaps.
                if (type == ArmorItem.Type.BODY) continue;
                WitchArmorItem from = ModItems.armor(prev, type);
                WitchArmorItem to = ModItems.armor(f, type);
                // The target item's registry path forms the id, giving "<path>_troca" for the
                // shapeless swaps and "<path>_smithing" for the smithing swap.
                String name = BuiltInRegistries.ITEM.getKey(to).getPath();
                switch (f) {
                    // Previous piece, iron ingot and amethyst shard, saved through upgrade, so it
                    // becomes an UpgradeRecipe with no bench copy.
                    case ENCANTADO -> ShapelessRecipeBuilder.shapeless(RecipeCategory.COMBAT, to)
                            .requires(from).requires(Items.IRON_INGOT).requires(Items.AMETHYST_SHARD)
                            .unlockedBy("has", has(from)).save(upgrade, Privera.id(name + "_troca"));
                    // Previous piece, diamond and amethyst shard, saved as a NightUpgradeRecipe.
                    case LUNAR -> ShapelessRecipeBuilder.shapeless(RecipeCategory.COMBAT, to)
                            .requires(from).requires(Items.DIAMOND).requires(Items.AMETHYST_SHARD)
                            .unlockedBy("has", has(from)).save(nightUpgrade, Privera.id(name + "_troca"));
                    // Netherite template, previous piece and netherite scrap, saved as a plain
                    // smithing transform.
                    case SOMBRIO -> SmithingTransformRecipeBuilder.smithing(
                                    Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                                    Ingredient.of(from), Ingredient.of(Items.NETHERITE_SCRAP),
                                    RecipeCategory.COMBAT, to)
                            .unlocks("has", has(from)).save(out, Privera.id(name + "_smithing"));
                    // Any other fabric reaching the switch gets no swap recipe.
                    default -> {
                    }
                }
            }
        }
    }

    /** Material bruto da especialidade; a verde aceita qualquer muda. */
    private static Ingredient raw(Specialty s) {
        return s == Specialty.GREEN ? Ingredient.of(ItemTags.SAPLINGS) : Ingredient.of(s.raw());
    }

    /**
     * The Ingredient overload is private; the ItemLike overload below is package-visible and wraps
     * the item with Ingredient.of.
     */
    private static RitualIngredient ing(Ingredient i, int count) {
        return new RitualIngredient(i, count);
    }

    static RitualIngredient ing(ItemLike item, int count) {
        return new RitualIngredient(Ingredient.of(item), count);
    }

    static void ritual(RecipeOutput out, String name, String type, List<RitualIngredient> ingredients,
            Specialty specialty, Rank rank, Item grimoire, int essence, boolean fullMoon, boolean sacrifice,
            String param, ItemStack result) {
        // Shorthand for rituals that use no harmony and no circle: it passes 0 and an empty list,
        // and passes the remaining arguments through in the full overload's order.
        coven(out, name, type, ingredients, grimoire, essence, fullMoon, param, 0, List.of(), specialty, rank,
                sacrifice, result);
    }

    static void coven(RecipeOutput out, String name, String type, List<RitualIngredient> ingredients, Item grimoire,
            int essence, boolean fullMoon, String param, int harmony, List<Specialty> circle) {
        // Shorthand for coven rites: no specialty, no rank, no sacrifice and an empty result
        // stack.
        coven(out, name, type, ingredients, grimoire, essence, fullMoon, param, harmony, circle, null, null, false,
                ItemStack.EMPTY);
    }

    static void coven(RecipeOutput out, String name, String type, List<RitualIngredient> ingredients, Item grimoire,
            int essence, boolean fullMoon, String param, int harmony, List<Specialty> circle, Specialty specialty,
            Rank rank, boolean sacrifice, ItemStack result) {
        // The grimoire is stored as its item registry id. A null grimoire becomes an empty
        // Optional.
        Optional<ResourceLocation> g = grimoire == null ? Optional.empty()
                : Optional.of(BuiltInRegistries.ITEM.getKey(grimoire));
        // A null specialty or rank becomes an empty Optional through ofNullable. Every other
        // argument is stored as given.
        RitualRecipe recipe = new RitualRecipe(type, ingredients, Optional.ofNullable(specialty),
                Optional.ofNullable(rank), g, essence, fullMoon, sacrifice, param, result, harmony, circle);
        // Every ritual id gets the "ritual/" prefix. For example, name "oficio/condensar" is saved
        // as Privera.id("ritual/oficio/condensar"). No advancement is attached.
        out.accept(Privera.id("ritual/" + name), recipe, null);
    }

    /** Todas as receitas de ritual, na ordem em que são geradas. */
    public static Map<ResourceLocation, RitualRecipe> ritualRecipes() {
        // Runs the same ritual builders as data generation, but into a fresh collector, so the
        // result does not depend on a generator run.
        RecipeCollector c = new RecipeCollector();
        rituals(c);
        Map<ResourceLocation, RitualRecipe> out = new LinkedHashMap<>();
        // Every recipe emitted by rituals, including those from the helper classes called there,
        // must be a RitualRecipe, or this cast throws ClassCastException. The LinkedHashMap keeps
        // the order in which c.recipes() yields them.
        c.recipes().forEach((k, v) -> out.put(k, (RitualRecipe) v));
        return out;
    }

    private static void rituals(RecipeOutput out) {
        BackpackRecipes.rituals(out);
        EnchantingRecipes.rituals(out);
        RelicRecipes.rituals(out);
        HomeRecipes.rituals(out);
        SpellbookRecipes.rituals(out);
        // Nine rituals per specialty. Each name ends in the specialty id, and the counts and costs
        // come from the config values' defaults, so the generated data carries the default
        // numbers.
        for (Specialty s : Specialty.values()) {
            String sid = s.id();
            // The first rank step takes raw material (any sapling for green); the later steps take
            // refined and pure items.
            ritual(out, "rank_praticante_" + sid, "rank_up",
                    List.of(ing(raw(s), PriveraConfig.RANK_PRATICANTE_RAW.getDefault())), s,
                    Rank.PRATICANTE, null, 0, false, false, "", ItemStack.EMPTY);
            ritual(out, "rank_adepta_" + sid, "rank_up",
                    List.of(ing(s.refined(), PriveraConfig.RANK_ADEPTA_REFINED.getDefault())), s,
                    Rank.ADEPTA, null, 0, false, false, "", ItemStack.EMPTY);
            ritual(out, "rank_mestra_" + sid, "rank_up",
                    List.of(ing(s.refined(), PriveraConfig.RANK_MESTRA_REFINED.getDefault()),
                            ing(s.pure(), PriveraConfig.RANK_MESTRA_PURE.getDefault())), s, Rank.MESTRA, null, 0,
                    false, false, "", ItemStack.EMPTY);
            ritual(out, "rank_suprema_" + sid, "rank_up",
                    List.of(ing(s.pure(), PriveraConfig.RANK_SUPREMA_PURE.getDefault())), s, Rank.SUPREMA,
                    null, 0, false, false, "", ItemStack.EMPTY);
            // Any item in the witch armor tag plus four refined items of the specialty.
            ritual(out, "bordado_" + sid, "embroidery",
                    List.of(ing(Ingredient.of(ModTags.WITCH_ARMOR), 1), ing(s.refined(), 4)), s, null, null, 0, false,
                    false, "", ItemStack.EMPTY);
            ritual(out, "foco_" + sid, "foco", List.of(ing(s.pure(), 1)), s, null, null,
                    PriveraConfig.RITUAL_FOCO_COST.getDefault(), false, false, "", ItemStack.EMPTY);
            // fluxo is the only per-specialty ritual here that needs a full moon.
            ritual(out, "fluxo_" + sid, "fluxo", List.of(ing(s.pure(), 1)), s, null, null, 0, true, false, "",
                    ItemStack.EMPTY);
            int fortRefined = PriveraConfig.FORT_REFINED.getDefault();
            // The lesser and greater strengthening share the type and the refined count. They
            // differ by param ("menor"/"maior"), the added pure items and the cost.
            ritual(out, "fortalecimento_" + sid, "fortalecimento", List.of(ing(s.refined(), fortRefined)), s, null,
                    null, PriveraConfig.FORT_COST.getDefault(), false, false, "menor", ItemStack.EMPTY);
            ritual(out, "fortalecimento_maior_" + sid, "fortalecimento",
                    List.of(ing(s.refined(), fortRefined),
                            ing(s.pure(), PriveraConfig.FORT_PURE.getDefault())), s, null, null,
                    PriveraConfig.FORT_GREATER_COST.getDefault(), false, false, "maior", ItemStack.EMPTY);
        }
        // One pure item of each specialty, so the list holds as many entries as Specialty has
        // values.
        List<RitualIngredient> allPure = new ArrayList<>();
        for (Specialty s : Specialty.values()) {
            allPure.add(ing(s.pure(), 1));
        }
        ritual(out, "renascimento", "renascimento", allPure, null, null, null, 0, false, false, "", ItemStack.EMPTY);
        ritual(out, "semente_de_geodo", "semente_de_geodo",
                List.of(ing(Items.AMETHYST_BLOCK, 1),
                        ing(Items.AMETHYST_SHARD, PriveraConfig.RITUAL_GEODO_SHARDS.getDefault())), null, null,
                null, PriveraConfig.RITUAL_GEODO_COST.getDefault(), false, false, "",
                new ItemStack(Items.BUDDING_AMETHYST));
        // One raw item of each specialty, with any sapling standing for green, and the coven
        // grimoire required.
        List<RitualIngredient> allRaw = new ArrayList<>();
        for (Specialty s : Specialty.values()) {
            allRaw.add(ing(raw(s), 1));
        }
        ritual(out, "coven", "coven", allRaw, null, null, ModItems.GRIMORIO_DO_COVEN.get(), 0, false, false, "",
                ItemStack.EMPTY);
        // hora and clima share the same cost setting and both have a clock as result. clima also
        // needs a water bucket.
        ritual(out, "hora", "hora", List.of(ing(Items.CLOCK, 1)), null, null, ModItems.LIVRO_DE_CAGLIOSTRO.get(),
                PriveraConfig.RITUAL_HORA_COST.getDefault(), false, false, "", new ItemStack(Items.CLOCK));
        ritual(out, "clima", "clima", List.of(ing(Items.CLOCK, 1), ing(Items.WATER_BUCKET, 1)), null, null,
                ModItems.LIVRO_DE_CAGLIOSTRO.get(), PriveraConfig.RITUAL_HORA_COST.getDefault(), false, false,
                "", new ItemStack(Items.CLOCK));
        ritual(out, "purificacao", "purificacao", List.of(ing(ModItems.SAL_CONSAGRADO.get(), 1)), null, null,
                ModItems.LIVRO_DOS_VISHANTI.get(), PriveraConfig.RITUAL_PURIFICACAO_COST.getDefault(), false,
                false, "", ItemStack.EMPTY);
        // Requires the protection specialty at rank MESTRA.
        ritual(out, "circulo_de_guarda", "circulo_de_guarda",
                List.of(ing(ModItems.PEDRA_DE_GUARDA.get(), 1),
                        ing(ModItems.SAL_CONSAGRADO.get(), 4)), Specialty.PROTECTION, Rank.MESTRA, null, 0, false,
                false, "", ItemStack.EMPTY);
        ritual(out, "condenados", "condenados",
                List.of(ing(ModItems.FRAGMENTO_DE_ALMA.get(), 3), ing(Items.ROTTEN_FLESH, 1)), null, null,
                ModItems.DARKHOLD.get(), 0, false, false, "", ItemStack.EMPTY);
        // balada takes no ingredients and needs only its grimoire.
        ritual(out, "balada", "balada", List.of(), null, null, ModItems.BALADA_DA_ESTRADA.get(), 0, false, false,
                "", ItemStack.EMPTY);
        ritual(out, "bencao", "bencao", List.of(ing(Items.GOLD_INGOT, 1)), null, null,
                ModItems.LIVRO_DOS_VISHANTI.get(), 0, false, false, "", ItemStack.EMPTY);
        grimoireRituals(out);
        oficios(out);
    }

    private static void oficio(RecipeOutput out, String id, String param, Specialty affinity, Rank rank, int essence,
            boolean fullMoon, ItemStack result, RitualIngredient... ingredients) {
        // The id becomes "oficio/<id>" under the ritual prefix and the type is always "oficio".
        // param is what tells oficios apart when several share one.
        coven(out, "oficio/" + id, "oficio", List.of(ingredients), null, essence, fullMoon, param, 0, List.of(),
                affinity, rank, false, result);
    }

    private static void oficio(RecipeOutput out, String id, Specialty affinity, Rank rank, int essence,
            ItemStack result, RitualIngredient... ingredients) {
        // Uses the id as the param and never needs a full moon.
        oficio(out, id, id, affinity, rank, essence, false, result, ingredients);
    }

    private static void oficios(RecipeOutput out) {
        Item crystal = ModItems.ESSENCIA_CRISTALIZADA.get();
        Item salt = ModItems.SAL_CONSAGRADO.get();
        Item soul = ModItems.FRAGMENTO_DE_ALMA.get();
        // Both condensation recipes below share this cost and the param "condensar". The full-moon
        // version yields two crystals instead of one.
        int condense = PriveraConfig.OFICIO_CONDENSE_COST.getDefault();
        // Na lua cheia a condensação rende o dobro.
        oficio(out, "condensar_lua", "condensar", null, null, condense, true, new ItemStack(crystal, 2),
                ing(Items.AMETHYST_SHARD, 1));
        oficio(out, "condensar", "condensar", null, null, condense, false, new ItemStack(crystal),
                ing(Items.AMETHYST_SHARD, 1));
        for (Specialty s : Specialty.values()) {
            // For example, for a specialty s, four raw items plus one crystal give two refined
            // items with no essence or rank. The id is refino_arcano_<s.id()> and the param is
            // refino_arcano.
            oficio(out, "refino_arcano_" + s.id(), "refino_arcano", s, null, 0, false, new ItemStack(s.refined(), 2),
                    ing(raw(s), 4), ing(crystal, 1));
            // Sublimation needs rank ADEPTA: two refined items plus two crystals give one pure
            // item.
            oficio(out, "sublimacao_" + s.id(), "sublimacao", s, Rank.ADEPTA,
                    PriveraConfig.OFICIO_SUBLIMATION_COST.getDefault(), false, new ItemStack(s.pure()),
                    ing(s.refined(), 2), ing(crystal, 2));
        }
        oficio(out, "chamado_do_vazio", Specialty.DIVINATION, Rank.PRATICANTE, 0, new ItemStack(Items.ENDER_PEARL, 2),
                ing(Items.AMETHYST_BLOCK, 1), ing(crystal, 1));
        oficio(out, "eco_profundo", Specialty.DIVINATION, Rank.ADEPTA, 0, new ItemStack(Items.ECHO_SHARD),
                ing(Items.SCULK, 4), ing(ModItems.OLHO_DE_AMETISTA.get(), 1), ing(crystal, 1));
        oficio(out, "verruga_brotada", Specialty.POTIONS, null, 0, new ItemStack(Items.NETHER_WART, 2),
                ing(Items.RED_MUSHROOM, 2), ing(crystal, 1));
        oficio(out, "fogo_destilado", Specialty.POTIONS, Rank.PRATICANTE, 0, new ItemStack(Items.BLAZE_POWDER, 2),
                ing(Items.GUNPOWDER, 2), ing(Items.REDSTONE, 1), ing(crystal, 1));
        oficio(out, "ouro_dos_alquimistas", Specialty.POTIONS, null, 0, new ItemStack(Items.GOLD_INGOT, 2),
                ing(Items.RAW_COPPER, 4), ing(crystal, 1));
        oficio(out, "lagrima_destilada", Specialty.POTIONS, Rank.PRATICANTE, 0, new ItemStack(Items.GHAST_TEAR),
                ing(ModItems.FRASCO_VAZIO.get(), 1), ing(Items.SUGAR, 2), ing(crystal, 1));
        oficio(out, "quartzo_da_terra", Specialty.PROTECTION, null, 0, new ItemStack(Items.QUARTZ, 4),
                ing(Items.DIORITE, 4), ing(crystal, 1));
        // Both forges share the param "forja_consagrada" and a fixed cost of 10. Four raw ore plus
        // one salt give six ingots.
        oficio(out, "forja_ferro", "forja_consagrada", Specialty.PROTECTION, null, 10, false,
                new ItemStack(Items.IRON_INGOT, 6), ing(Items.RAW_IRON, 4), ing(salt, 1));
        oficio(out, "forja_ouro", "forja_consagrada", Specialty.PROTECTION, null, 10, false,
                new ItemStack(Items.GOLD_INGOT, 6), ing(Items.RAW_GOLD, 4), ing(salt, 1));
        oficio(out, "pressao_sagrada", Specialty.PROTECTION, Rank.ADEPTA, 0, new ItemStack(Items.DIAMOND),
                ing(Ingredient.of(ItemTags.COALS), 8), ing(salt, 1), ing(crystal, 2));
        oficio(out, "po_rubro", Specialty.PROTECTION, null, 0, new ItemStack(Items.REDSTONE, 4),
                ing(Items.GUNPOWDER, 1), ing(Items.RAW_COPPER, 1), ing(crystal, 1));
        oficio(out, "molde_sombrio", Specialty.PROTECTION, Rank.MESTRA, 0,
                new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), ing(Items.DIAMOND, 2), ing(salt, 2),
                ing(crystal, 2));
        oficio(out, "tempera_sombria", Specialty.PROTECTION, Rank.MESTRA, 0, new ItemStack(Items.NETHERITE_SCRAP),
                ing(Items.DIAMOND, 1), ing(Items.GOLD_INGOT, 4), ing(crystal, 2));
        oficio(out, "fibra_viva", Specialty.GREEN, null, 10, new ItemStack(Items.STRING, 2),
                ing(Ingredient.of(ItemTags.LEAVES), 4), ing(Items.BONE_MEAL, 1));
        oficio(out, "musgo_desperto", Specialty.GREEN, null, 10, new ItemStack(Items.MOSS_BLOCK, 2),
                ing(Items.COBBLESTONE, 4), ing(Items.BONE_MEAL, 2));
        oficio(out, "despertar_semente", Specialty.GREEN, Rank.ADEPTA, 0, new ItemStack(Items.TORCHFLOWER_SEEDS, 2),
                ing(ModItems.SEMENTE_ANCIA.get(), 1), ing(Items.BONE_MEAL, 4), ing(crystal, 1));
        oficio(out, "areia_das_almas", Specialty.SPIRIT, null, 0, new ItemStack(Items.SOUL_SAND, 4), ing(Items.SAND, 4),
                ing(Items.BONE, 2), ing(crystal, 1));
        oficio(out, "couro_curtido", Specialty.SPIRIT, null, 10, new ItemStack(Items.LEATHER, 2),
                ing(Items.ROTTEN_FLESH, 4), ing(soul, 1));
        oficio(out, "membrana_espectral", Specialty.SPIRIT, Rank.PRATICANTE, 20,
                new ItemStack(Items.PHANTOM_MEMBRANE, 2), ing(Items.LEATHER, 2), ing(soul, 1));
        oficio(out, "rosa_murcha", Specialty.SPIRIT, Rank.ADEPTA, 0, new ItemStack(Items.WITHER_ROSE),
                ing(Items.POPPY, 1), ing(soul, 1), ing(crystal, 1));
        oficio(out, "chamado_dos_ossos", Specialty.SPIRIT, Rank.ADEPTA, 0, new ItemStack(Items.WITHER_SKELETON_SKULL),
                ing(Items.BONE, 8), ing(Ingredient.of(ItemTags.COALS), 4), ing(soul, 2), ing(crystal, 2));
    }

    private static void grimoireRituals(RecipeOutput out) {
        // Local aliases for the grimoires and the fragment used by the rituals below.
        Item coven = ModItems.GRIMORIO_DO_COVEN.get();
        Item balada = ModItems.BALADA_DA_ESTRADA.get();
        Item cagliostro = ModItems.LIVRO_DE_CAGLIOSTRO.get();
        Item vishanti = ModItems.LIVRO_DOS_VISHANTI.get();
        Item darkhold = ModItems.DARKHOLD.get();
        Item fragment = ModItems.FRAGMENTO_DE_VISHANTI.get();
        int spec = PriveraConfig.ENCH_COST_SPECIALTY.getDefault();
        // For the enchantment rituals, param is the enchantment id string. Harmony is 1, and the
        // circle lists the single specialty tied to that enchantment. The first ingredient is any
        // item from the matching enchantable tag.
        coven(out, "encantamento_pressagio", "encantamento",
                List.of(ing(Ingredient.of(ItemTags.HEAD_ARMOR_ENCHANTABLE), 1),
                        ing(ModItems.OLHO_DE_AMETISTA.get(), 2), ing(Items.ENDER_EYE, 1)), coven, spec, false,
                "privera:pressagio", 1, List.of(Specialty.DIVINATION));
        coven(out, "encantamento_peconha", "encantamento",
                List.of(ing(Ingredient.of(ItemTags.SHARP_WEAPON_ENCHANTABLE), 1),
                        ing(ModItems.ESSENCIA_ALQUIMICA.get(), 2), ing(Items.FERMENTED_SPIDER_EYE, 1)), coven, spec,
                false, "privera:peconha", 1, List.of(Specialty.POTIONS));
        coven(out, "encantamento_egide", "encantamento",
                List.of(ing(Ingredient.of(ItemTags.CHEST_ARMOR_ENCHANTABLE), 1),
                        ing(ModItems.SAL_CONSAGRADO.get(), 2), ing(Items.SHIELD, 1)), coven, spec, false,
                "privera:egide", 1, List.of(Specialty.PROTECTION));
        coven(out, "encantamento_seiva", "encantamento",
                List.of(ing(Ingredient.of(ItemTags.DURABILITY_ENCHANTABLE), 1),
                        ing(ModItems.SEMENTE_ANCIA.get(), 2), ing(Items.BONE_MEAL, 4)), coven, spec, false,
                "privera:seiva", 1, List.of(Specialty.GREEN));
        coven(out, "encantamento_sifao", "encantamento",
                List.of(ing(Ingredient.of(ItemTags.WEAPON_ENCHANTABLE), 1),
                        ing(ModItems.FRAGMENTO_DE_ALMA.get(), 2), ing(Items.GHAST_TEAR, 1)), coven, spec, false,
                "privera:sifao", 1, List.of(Specialty.SPIRIT));
        // This enchantment needs harmony 2 with both protection and potions in the circle, and
        // uses the Vishanti book instead of the coven grimoire.
        coven(out, "encantamento_chamas_de_faltine", "encantamento",
                List.of(ing(Ingredient.of(ItemTags.WEAPON_ENCHANTABLE), 1),
                        ing(ModItems.EGIDE_CRISTALIZADA.get(), 1), ing(ModItems.QUINTESSENCIA.get(), 1),
                        ing(Items.BLAZE_ROD, 2)), vishanti, PriveraConfig.ENCH_COST_FALTINE.getDefault(), false,
                "privera:chamas_de_faltine", 2, List.of(Specialty.PROTECTION, Specialty.POTIONS));
        // One item from the transcendable tag, one pure item of each specialty and one diamond
        // block. The ritual needs a full moon and harmony 5.
        List<RitualIngredient> transcend = new ArrayList<>();
        transcend.add(ing(Ingredient.of(ModTags.TRANSCENDABLE), 1));
        for (Specialty s : Specialty.values()) {
            transcend.add(ing(s.pure(), 1));
        }
        transcend.add(ing(Items.DIAMOND_BLOCK, 1));
        coven(out, "transcendencia", "transcendencia", transcend, coven,
                PriveraConfig.ENCH_COST_TRANSCEND.getDefault(), true, "", 5, List.of());
        // Each study ritual is named estudo_<spell> and is tied to the grimoire that teaches that
        // spell.
        study(out, "chamado_do_coven", coven, List.of(ing(Items.ENDER_PEARL, 4), ing(Items.GOLD_INGOT, 1)));
        study(out, "passo_da_estrada", balada,
                List.of(ing(ModItems.TIJOLO_AMARELO.get(), 8), ing(Items.FEATHER, 2)));
        study(out, "ventos_de_watoomb", vishanti,
                List.of(ing(Items.FEATHER, 4), ing(Items.WIND_CHARGE, 2), ing(fragment, 1)));
        study(out, "acelerar_o_tempo", cagliostro, List.of(ing(Items.CLOCK, 1), ing(Items.GOLDEN_APPLE, 1)));
        study(out, "bolha_temporal", cagliostro,
                List.of(ing(Items.CLOCK, 1), ing(Items.AMETHYST_SHARD, 4), ing(Items.ENDER_EYE, 1)));
        study(out, "bandas_carmesins", vishanti, List.of(ing(Items.CHAIN, 2), ing(Items.REDSTONE, 4), ing(fragment, 1)));
        study(out, "toque_de_chthon", darkhold,
                List.of(ing(ModItems.FRAGMENTO_DE_ALMA.get(), 3), ing(Items.WITHER_ROSE, 1)));
        // The "rito" rites use their own name as param. Harmony varies: 1 for Harkness and the
        // time eye, 2 for Morpheus.
        coven(out, "runas_de_harkness", "rito",
                List.of(ing(ModItems.TIJOLO_AMARELO.get(), 8),
                        ing(ModItems.SAL_CONSAGRADO.get(), 4)), balada,
                PriveraConfig.RITE_HARKNESS_COST.getDefault(), false, "runas_de_harkness", 1, List.of());
        coven(out, "brumas_de_morfeu", "rito",
                List.of(ing(Items.PHANTOM_MEMBRANE, 2), ing(Items.WHITE_WOOL, 4), ing(fragment, 1)), vishanti,
                PriveraConfig.RITE_MORFEU_COST.getDefault(), false, "brumas_de_morfeu", 2, List.of());
        coven(out, "olho_do_tempo", "rito",
                List.of(ing(Items.CLOCK, 1), ing(Items.AMETHYST_SHARD, 4), ing(Items.ENDER_PEARL, 1)), cagliostro,
                PriveraConfig.RITE_TEMPO_COST.getDefault(), false, "olho_do_tempo", 1, List.of());
        // reversao and convocacao need no harmony and no param, only their grimoire and cost.
        coven(out, "reversao", "reversao", List.of(ing(Items.CLOCK, 1), ing(Items.ENDER_PEARL, 1)), cagliostro,
                PriveraConfig.RITE_REVERSAO_COST.getDefault(), false, "", 0, List.of());
        // Uses the full overload only to set a clock as the result. Specialty and rank stay empty
        // and there is no sacrifice.
        coven(out, "restauracao", "restauracao",
                List.of(ing(Items.CLOCK, 1),
                        ing(Items.IRON_INGOT, PriveraConfig.RITUAL_RESTAURACAO_IRON.getDefault())), cagliostro,
                PriveraConfig.RITUAL_RESTAURACAO_COST.getDefault(), false, "", 0, List.of(), null, null,
                false, new ItemStack(Items.CLOCK));
        coven(out, "poco_de_agatha", "rito",
                List.of(ing(ModItems.FRAGMENTO_DE_ALMA.get(), 4), ing(Items.BONE, 1)), darkhold,
                PriveraConfig.RITE_POCO_COST.getDefault(), false, "poco_de_agatha", 1, List.of());
        coven(out, "convocacao", "convocacao", List.of(ing(Items.ENDER_PEARL, 2), ing(Items.BELL, 1)), coven,
                PriveraConfig.RITUAL_CONVOCACAO_COST.getDefault(), false, "", 0, List.of());
        coven(out, "formula_de_montesi", "formula_de_montesi", List.of(ing(darkhold, 1), ing(fragment, 3)), vishanti,
                PriveraConfig.RITUAL_MONTESI_COST.getDefault(), false, "", 0, List.of());
    }

    /**
     * For example, spell "chamado_do_coven" becomes the ritual id ritual/estudo_chamado_do_coven
     * with type "estudo".
     */
    private static void study(RecipeOutput out, String spell, Item grimoire, List<RitualIngredient> ingredients) {
        // The param is the spell's full id string from Privera.id. Studies cost no essence and
        // need no harmony.
        coven(out, "estudo_" + spell, "estudo", ingredients, grimoire, 0, false,
                Privera.id(spell).toString(), 0, List.of());
    }

}
