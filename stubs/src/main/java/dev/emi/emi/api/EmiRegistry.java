// Host stand-in, not the real EmiRegistry: only what the mod calls, written from its calls.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.crafting.RecipeManager;

public interface EmiRegistry {
    RecipeManager getRecipeManager();

    void addCategory(EmiRecipeCategory category);

    void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);

    void addRecipe(EmiRecipe recipe);

    <T extends Screen> void addExclusionArea(Class<T> clazz, EmiExclusionArea<T> area);
}
