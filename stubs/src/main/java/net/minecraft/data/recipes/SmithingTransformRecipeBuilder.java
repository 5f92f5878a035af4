// Host stand-in, not the real SmithingTransformRecipeBuilder: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

public class SmithingTransformRecipeBuilder {
}
