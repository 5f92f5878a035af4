// Host stand-in, not the real RecipeOutput: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

public interface RecipeOutput {
}
