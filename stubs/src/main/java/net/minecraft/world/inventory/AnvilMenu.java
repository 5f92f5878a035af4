// Host stand-in, not the real AnvilMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class AnvilMenu {
    /** Each anvil use doubles the item's repair cost and adds one. */
    public static int calculateIncreasedRepairCost(int cost) { return (int) Math.min(cost * 2L + 1L, Integer.MAX_VALUE); }
}
