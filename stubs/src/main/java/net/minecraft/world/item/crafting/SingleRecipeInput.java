// Host stand-in, not the real SingleRecipeInput: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public record SingleRecipeInput() implements RecipeInput {
}
