// Host stand-in, not the real TransientCraftingContainer: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class TransientCraftingContainer implements CraftingContainer {
}
