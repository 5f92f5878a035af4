// Host stand-in, not the real SmithingMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class SmithingMenu extends ItemCombinerMenu {
}
