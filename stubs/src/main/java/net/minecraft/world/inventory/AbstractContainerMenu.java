// Host stand-in, not the real AbstractContainerMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
