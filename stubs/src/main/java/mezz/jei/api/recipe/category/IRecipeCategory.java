// Host stand-in, not the real IRecipeCategory: only what the mod calls, written from its calls.
package mezz.jei.api.recipe.category;

public interface IRecipeCategory<T> {
}
