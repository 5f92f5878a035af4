// Host stand-in, not the real RecipeProvider: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * Writes the recipes the subclass builds to data/&lt;ns&gt;/recipe/&lt;path&gt;.json (through the recipe codec,
 * with their "neoforge:conditions") and their advancements to data/&lt;ns&gt;/advancement/.
 */
public abstract class RecipeProvider implements DataProvider {
    private final PackOutput.PathProvider recipePathProvider;
    private final PackOutput.PathProvider advancementPathProvider;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.recipePathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        this.advancementPathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        this.registries = registries;
    }

    protected abstract void buildRecipes(RecipeOutput output);

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenCompose(provider -> {
            var ops = provider.createSerializationContext(JsonOps.INSTANCE);
            Set<ResourceLocation> seen = new HashSet<>();
            List<CompletableFuture<?>> futures = new ArrayList<>();
            buildRecipes(new RecipeOutput() {
                @Override
                public void accept(ResourceLocation id, Recipe<?> recipe, @Nullable AdvancementHolder advancement, ICondition... conditions) {
                    if (!seen.add(id)) throw new IllegalStateException("Duplicate recipe " + id);
                    JsonObject json = Recipe.CODEC.encodeStart(ops, recipe).getOrThrow().getAsJsonObject();
                    if (conditions.length > 0)
                        json.add(ICondition.DEFAULT_FIELD, ICondition.LIST_CODEC.encodeStart(ops, List.of(conditions)).getOrThrow());
                    futures.add(DataProvider.saveStable(output, json, recipePathProvider.json(id)));
                    if (advancement != null) {
                        JsonObject adv = Advancement.CODEC.encodeStart(ops, advancement.value()).getOrThrow().getAsJsonObject();
                        if (conditions.length > 0)
                            adv.add(ICondition.DEFAULT_FIELD, ICondition.LIST_CODEC.encodeStart(ops, List.of(conditions)).getOrThrow());
                        futures.add(DataProvider.saveStable(output, adv, advancementPathProvider.json(advancement.id())));
                    }
                }

                @Override
                public Advancement.Builder advancement() {
                    // Vanilla returns this builder with the root recipe advancement as its parent;
                    // this stub sets no parent.
                    return Advancement.Builder.recipeAdvancement();
                }
            });
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Recipes";
    }

    /** Unlocks when the item enters the inventory. */
    protected static Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    /** Unlocks when an item of the tag enters the inventory. */
    protected static Criterion<InventoryChangeTrigger.TriggerInstance> has(TagKey<Item> tag) {
        return new Criterion<>(CriteriaTriggers.INVENTORY_CHANGED,
                new InventoryChangeTrigger.TriggerInstance(List.of(BuiltInRegistries.ITEM.getOrCreateTag(tag))));
    }
}
