// Host stand-in, not the real RecipeType: only what the mod calls, written from its calls.
package mezz.jei.api.recipe;

public final class RecipeType<T> {
}
