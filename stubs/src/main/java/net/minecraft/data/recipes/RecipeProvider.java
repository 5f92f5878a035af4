// Host stand-in, not the real RecipeProvider: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

public abstract class RecipeProvider implements net.minecraft.data.DataProvider {
}
