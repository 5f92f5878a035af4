// Host stand-in, not the real ShapedRecipeBuilder: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

public class ShapedRecipeBuilder implements RecipeBuilder {
}
