// Host stand-in, not the real AnvilMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class AnvilMenu extends ItemCombinerMenu {
}
