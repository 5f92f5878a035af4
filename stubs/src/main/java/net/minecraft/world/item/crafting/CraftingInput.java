// Host stand-in, not the real CraftingInput: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public class CraftingInput implements RecipeInput {
}
