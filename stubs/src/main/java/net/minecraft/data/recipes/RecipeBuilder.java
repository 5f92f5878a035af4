// Host stand-in, not the real RecipeBuilder: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Recipe;

/** Builds a recipe and the advancement that unlocks it (any of the builder's criteria). */
public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, Criterion<?> criterion);

    void save(RecipeOutput output, ResourceLocation id);

    /** The crafting book category a recipe category shows under. */
    static CraftingBookCategory determineBookCategory(RecipeCategory category) {
        return switch (category) {
            case BUILDING_BLOCKS -> CraftingBookCategory.BUILDING;
            case TOOLS, COMBAT -> CraftingBookCategory.EQUIPMENT;
            case REDSTONE -> CraftingBookCategory.REDSTONE;
            default -> CraftingBookCategory.MISC;
        };
    }

    /**
     * Sends the recipe with its unlocking advancement (data/&lt;ns&gt;/advancement/recipes/&lt;category&gt;/&lt;path&gt;).
     * A recipe must have a criterion to unlock it.
     */
    static void send(RecipeOutput output, ResourceLocation id, Recipe<?> recipe, RecipeCategory category, Map<String, Criterion<?>> criteria) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        var advancement = output.advancement();
        new LinkedHashMap<>(criteria).forEach(advancement::addCriterion);
        AdvancementHolder holder = advancement.build(id.withPrefix("recipes/" + category.getFolderName() + "/"));
        output.accept(id, recipe, holder);
    }
}
