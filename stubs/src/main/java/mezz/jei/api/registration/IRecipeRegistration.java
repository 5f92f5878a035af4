// Host stand-in, not the real IRecipeRegistration: only what the mod calls, written from its calls.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IRecipeRegistration {
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);

    /** An information page shown for the stacks. */
    void addItemStackInfo(List<ItemStack> stacks, Component... descriptionComponents);
}
