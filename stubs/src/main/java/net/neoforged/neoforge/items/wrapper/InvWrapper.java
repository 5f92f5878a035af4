// Host stand-in, not the real InvWrapper: a vanilla Container seen as an item handler (for vanilla container capabilities).
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }

    @Override public int getSlots() { return inv.getContainerSize(); }

    @Override public ItemStack getStackInSlot(int slot) { return inv.getItem(slot); }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !inv.canPlaceItem(slot, stack)) return stack;
        ItemStack here = inv.getItem(slot);
        if (!here.isEmpty() && !ItemStack.isSameItemSameComponents(here, stack)) return stack;
        int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - here.getCount();
        if (room <= 0) return stack;
        int move = Math.min(room, stack.getCount());
        if (!simulate) {
            // When the slot already holds the item, this stub grows that stack in place and never
            // calls setItem, unlike NeoForge's InvWrapper, which stores the merged stack through
            // setItem.
            if (here.isEmpty()) inv.setItem(slot, stack.copyWithCount(move));
            else here.grow(move);
            inv.setChanged();
        }
        return move == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - move);
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack here = inv.getItem(slot);
        if (amount <= 0 || here.isEmpty()) return ItemStack.EMPTY;
        int take = Math.min(amount, here.getCount());
        if (simulate) return here.copyWithCount(take);
        ItemStack out = inv.removeItem(slot, take);
        inv.setChanged();
        return out;
    }

    @Override public void setStackInSlot(int slot, ItemStack stack) { inv.setItem(slot, stack); }

    @Override public int getSlotLimit(int slot) { return inv.getMaxStackSize(); }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return inv.canPlaceItem(slot, stack); }
}
