// Host stand-in, not the real ItemCombinerMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
}
