// Host stand-in, not the real RecipeHolder: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T extends Recipe<?>>() {
}
