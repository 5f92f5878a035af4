// Host stand-in, not the real SmithingRecipeInput: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public record SmithingRecipeInput() implements RecipeInput {
}
