// Host stand-in, not the real MenuType: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
