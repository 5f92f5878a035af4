// Host stand-in, not the real ShapelessRecipeBuilder: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

public class ShapelessRecipeBuilder implements RecipeBuilder {
}
