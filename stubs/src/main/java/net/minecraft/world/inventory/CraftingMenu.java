// Host stand-in, not the real CraftingMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class CraftingMenu extends AbstractContainerMenu {
}
