// Host stand-in, not the real ShapelessRecipe: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public class ShapelessRecipe implements CraftingRecipe {
}
