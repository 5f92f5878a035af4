// Host stand-in, not the real ClickType: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public enum ClickType {
}
