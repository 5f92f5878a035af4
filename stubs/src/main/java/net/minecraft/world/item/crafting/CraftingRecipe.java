// Host stand-in, not the real CraftingRecipe: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override default RecipeType<?> getType() { return RecipeType.CRAFTING; }

    CraftingBookCategory category();
}
