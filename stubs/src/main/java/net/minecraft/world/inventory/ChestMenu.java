// Host stand-in, not the real ChestMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class ChestMenu extends AbstractContainerMenu {
}
