// Host stand-in, not the real ShapedRecipe: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public class ShapedRecipe implements CraftingRecipe {
}
