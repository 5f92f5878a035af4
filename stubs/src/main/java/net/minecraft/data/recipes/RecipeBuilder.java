// Host stand-in, not the real RecipeBuilder: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

public interface RecipeBuilder {
}
