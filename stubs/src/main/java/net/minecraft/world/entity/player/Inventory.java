// Host stand-in, not the real Inventory: only what the mod calls, written from its calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * A player's slots: 36 main slots (0-8 the hotbar), then 4 armor slots (36-39, feet to head) and
 * the offhand (40), addressed as one container.
 */
public class Inventory implements net.minecraft.world.Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private static final int HOTBAR = 9;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** Its name as its screen shows it. (Added by the client part.) */
    public net.minecraft.network.chat.Component getDisplayName() {
        return net.minecraft.network.chat.Component.translatable("container.inventory");
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < HOTBAR ? items.get(selected) : ItemStack.EMPTY;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack in, ItemStack stack) {
        return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.isStackable()
                && in.getCount() < in.getMaxStackSize();
    }

    private int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    /** Adds as much of the stack as fits (merging first), shrinking it; true if any of it went in. */
    public boolean add(ItemStack stack) {
        return add(-1, stack);
    }

    private boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.isDamaged()) {
            if (slot == -1) slot = getFreeSlot();
            if (slot < 0) {
                if (player.getAbilities().instabuild) { stack.setCount(0); return true; }
                return false;
            }
            // No pop time is set on the new stack here, unlike Minecraft, which sets it for the
            // pickup animation.
            items.set(slot, stack.copyAndClear());
            return true;
        }
        int before;
        do {
            before = stack.getCount();
            stack.setCount(slot == -1 ? addResource(stack) : addResource(slot, stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        if (stack.getCount() == before && player.getAbilities().instabuild) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        return slot == -1 ? stack.getCount() : addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.getCount();
        ItemStack in = getItem(slot);
        if (in.isEmpty()) {
            in = stack.copyWithCount(0);
            setItem(slot, in);
        }
        int room = in.getMaxStackSize() - in.getCount();
        int moved = Math.min(count, room);
        if (moved <= 0) return count;
        // Merging here also leaves the pop time alone; Minecraft sets it on the grown stack.
        in.grow(moved);
        return count - moved;
    }

    /** Adds the stack, dropping at the player's feet whatever does not fit. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public boolean contains(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments)
            for (ItemStack s : list)
                if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }

    public float getDestroySpeed(net.minecraft.world.level.block.state.BlockState state) {
        return items.get(selected).getDestroySpeed(state);
    }

    /** Ticks every stack held, as Player.aiStep does. */
    public void tick() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).isEmpty()) list.get(i).inventoryTick(player.level(), player, i, selected == i);
    }

    public void dropAll() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (!s.isEmpty()) {
                    player.drop(s, true, false);
                    list.set(i, ItemStack.EMPTY);
                }
            }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (s.isEmpty()) continue;
            CompoundTag t = new CompoundTag();
            t.putByte("Slot", (byte) (i < INVENTORY_SIZE ? i : i < SLOT_OFFHAND ? 100 + i - INVENTORY_SIZE : 150));
            list.add(s.save(player.registryAccess(), t));
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            int slot = t.getByte("Slot") & 255;
            ItemStack s = ItemStack.parseOptional(player.registryAccess(), t);
            if (slot < INVENTORY_SIZE) items.set(slot, s);
            else if (slot >= 100 && slot < 104) armor.set(slot - 100, s);
            else if (slot == 150) offhand.set(0, s);
        }
    }

    // ---- Container ----
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    public boolean isEmpty() {
        for (NonNullList<ItemStack> list : compartments)
            for (ItemStack s : list) if (!s.isEmpty()) return false;
        return true;
    }

    public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            // A negative slot yields EMPTY in this stub, and setItem ignores it; Minecraft's list
            // lookup would throw instead.
            if (slot < list.size()) return slot >= 0 ? list.get(slot) : ItemStack.EMPTY;
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) { if (slot >= 0) list.set(slot, stack); return; }
            slot -= list.size();
        }
    }

    public ItemStack removeItem(int slot, int count) {
        ItemStack s = getItem(slot);
        return s.isEmpty() || count <= 0 ? ItemStack.EMPTY : s.split(count);
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return s;
    }

    /**
     * This stub's setChanged does nothing, while Minecraft's Inventory counts each change.
     */
    public void setChanged() {
    }

    public boolean stillValid(Player p) {
        // Here only the owning, living player may use the inventory; Minecraft instead checks that
        // the owner is not removed and that the asking player is within eight blocks.
        return p == player && player.isAlive();
    }

    public void clearContent() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.EMPTY);
    }
}
