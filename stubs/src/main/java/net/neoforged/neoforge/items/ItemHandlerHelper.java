// Host stand-in, not the real ItemHandlerHelper: only what the mod calls, written from its calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Inserts into every slot in turn until nothing is left; returns the rest. */
    public static ItemStack insertItem(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.isEmpty()) return stack;
        for (int i = 0; i < handler.getSlots() && !stack.isEmpty(); i++) stack = handler.insertItem(i, stack, simulate);
        return stack;
    }

    /** Tops up matching stacks first, then fills empty slots; returns the rest. */
    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.isEmpty()) return stack;
        if (!stack.isStackable()) return insertItem(handler, stack, simulate);
        for (int i = 0; i < handler.getSlots() && !stack.isEmpty(); i++) {
            if (ItemStack.isSameItemSameComponents(handler.getStackInSlot(i), stack)) stack = handler.insertItem(i, stack, simulate);
        }
        for (int i = 0; i < handler.getSlots() && !stack.isEmpty(); i++) {
            if (handler.getStackInSlot(i).isEmpty()) stack = handler.insertItem(i, stack, simulate);
        }
        return stack;
    }
}
