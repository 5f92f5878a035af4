// Host stand-in, not the real SimpleContainer: only what the mod calls, written from its calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A plain list of slots that tells its listeners when it changes. */
public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;
    private List<ContainerListener> listeners;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public void addListener(ContainerListener listener) {
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(listener);
    }

    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }

    public NonNullList<ItemStack> getItems() { return items; }

    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack out = slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && count > 0
                ? items.get(slot).split(count) : ItemStack.EMPTY;
        if (!out.isEmpty()) setChanged();
        return out;
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack out = items.get(slot);
        if (out.isEmpty()) return ItemStack.EMPTY;
        items.set(slot, ItemStack.EMPTY);
        return out;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    /** Merges the stack into matching stacks, then empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack rest = stack.copy();
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            ItemStack cur = getItem(i);
            if (!ItemStack.isSameItemSameComponents(cur, rest)) continue;
            int move = Math.min(rest.getCount(), getMaxStackSize(cur) - cur.getCount());
            if (move > 0) {
                cur.grow(move);
                rest.shrink(move);
                setChanged();
            }
        }
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            if (getItem(i).isEmpty()) {
                setItem(i, rest.copyAndClear());
            }
        }
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    @Override public int getContainerSize() { return size; }

    @Override public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override public void setChanged() {
        // Listeners are notified from a copy of the list, so a listener that adds another listener
        // during the call does not break the loop. The game's SimpleContainer walks the live list
        // instead.
        if (listeners != null) for (ContainerListener l : List.copyOf(listeners)) l.containerChanged(this);
    }

    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() {
        items.clear();
        setChanged();
    }

    @Override public String toString() { return items.stream().filter(s -> !s.isEmpty()).toList().toString(); }
}
