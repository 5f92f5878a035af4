// Host stand-in, not the real CraftingContainer: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public interface CraftingContainer extends net.minecraft.world.Container {
}
