// Host stand-in, not the real Recipe: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

public interface Recipe<T extends RecipeInput> {
}
