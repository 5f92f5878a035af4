// Host stand-in, not the real InventoryMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}
