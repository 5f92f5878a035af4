// Host stand-in, not the real RecipeSerializer: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {
}
