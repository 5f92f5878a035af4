// Host stand-in, not the real RecipeType: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
