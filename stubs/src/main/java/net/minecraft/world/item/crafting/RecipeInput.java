// Host stand-in, not the real RecipeInput: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
