// Host stand-in, not the real RecipeCategory: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

public enum RecipeCategory {
}
