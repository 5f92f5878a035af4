// Host stand-in, not the real RecipeIngredientRole: only what the mod calls, written from its calls.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
