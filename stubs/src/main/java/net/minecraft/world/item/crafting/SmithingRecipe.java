// Host stand-in, not the real SmithingRecipe: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public interface SmithingRecipe extends Recipe<SmithingRecipeInput> {
}
