// Host stand-in, not the real SmithingTransformRecipe: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public class SmithingTransformRecipe implements SmithingRecipe {
}
