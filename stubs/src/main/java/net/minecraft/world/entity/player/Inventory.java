// Host stand-in, not the real Inventory: only what the mod calls, written from its calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

// Minimal members the items part calls (the server helper owns Inventory): 36 main slots, 4 armor, the offhand.
public class Inventory implements net.minecraft.world.Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    private NonNullList<ItemStack> part(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }

    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : 0; }

    @Override public int getContainerSize() { return 41; }

    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty) && armor.stream().allMatch(ItemStack::isEmpty)
            && offhand.get(0).isEmpty(); }

    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < 41 ? part(slot).get(index(slot)) : ItemStack.EMPTY; }

    @Override public ItemStack removeItem(int slot, int count) { return getItem(slot).isEmpty() ? ItemStack.EMPTY : getItem(slot).split(count); }

    @Override public ItemStack removeItemNoUpdate(int slot) { return part(slot).set(index(slot), ItemStack.EMPTY); }

    @Override public void setItem(int slot, ItemStack stack) { part(slot).set(index(slot), stack); }

    @Override public void setChanged() {}

    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() {
        items.clear();
        armor.clear();
        offhand.clear();
    }

    /** Merges into matching main slots, then empty ones; true if all of it went in. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack here = items.get(i);
            if (ItemStack.isSameItemSameComponents(here, stack)) {
                int move = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                here.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) if (items.get(i).isEmpty()) items.set(i, stack.copyAndClear());
        return stack.isEmpty();
    }

    public boolean contains(ItemStack stack) {
        for (int i = 0; i < 41; i++) if (ItemStack.isSameItemSameComponents(getItem(i), stack)) return true;
        return false;
    }

    public void placeItemBackInInventory(ItemStack stack) { if (!add(stack)) player.drop(stack, false); }
}
