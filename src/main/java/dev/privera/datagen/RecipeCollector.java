/*
 * Collects recipes in memory as a RecipeOutput, keyed by id, instead of writing them out.
 * Advancements and conditions passed to accept are discarded, and callers read the result through
 * recipes().
 */
package dev.privera.datagen;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * Coleta as receitas que os providers geram, em vez de gravá-las. As receitas
 * ficam na ordem de geração (LinkedHashMap).
 */
public class RecipeCollector implements RecipeOutput {

    /**
     * If an id is accepted twice, the later recipe replaces the earlier one but keeps the first
     * insertion position.
     */
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /**
     * Returns the live map, so callers see later additions and can change it.
     */
    public Map<ResourceLocation, Recipe<?>> recipes() {
        return recipes;
    }

    @Override
    public void accept(ResourceLocation id, Recipe<?> recipe,
                       AdvancementHolder advancement, ICondition... conditions) {
        recipes.put(id, recipe);
    }

    @Override
    public Advancement.Builder advancement() {
        // Gives providers a fresh recipe-advancement builder each call, so building a recipe does
        // not fail; what they build is then ignored in accept.
        return Advancement.Builder.recipeAdvancement();
    }
}
