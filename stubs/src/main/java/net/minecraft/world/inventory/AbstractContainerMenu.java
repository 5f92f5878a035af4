// Host stand-in, not the real AbstractContainerMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu: slots over containers, the stack the cursor carries, and ints kept in step with the client.
 * Clicks move stacks by the game's rules; changes reach the client through the synchronizer.
 */
public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<Integer> remoteDataSlots = new ArrayList<>();
    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private int stateId;
    @Nullable private ContainerSynchronizer synchronizer;
    private int dragStatus;
    private int dragMode = -1;
    private final Set<Slot> dragSlots = new LinkedHashSet<>();

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    // ---- slots and data

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        remoteDataSlots.add(0);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> out = NonNullList.create();
        for (Slot s : slots) out.add(s.getItem());
        return out;
    }

    public void setData(int id, int value) { dataSlots.get(id).set(value); }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    public boolean canDragTo(Slot slot) { return true; }

    /** A container the menu shows changed; the base menu just syncs. */
    public void slotsChanged(Container container) { broadcastChanges(); }

    // ---- keeping the client in step

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    public int getStateId() { return stateId; }

    public int incrementStateId() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    public void setRemoteSlot(int slot, ItemStack stack) { remoteSlots.set(slot, stack.copy()); }

    public void sendAllDataToRemote() {
        for (int i = 0; i < slots.size(); i++) remoteSlots.set(i, slots.get(i).getItem().copy());
        remoteCarried = carried.copy();
        int[] data = new int[dataSlots.size()];
        for (int i = 0; i < data.length; i++) remoteDataSlots.set(i, data[i] = dataSlots.get(i).get());
        if (synchronizer != null) synchronizer.sendInitialData(this, remoteSlots, remoteCarried, data);
    }

    /** Sends every slot, the carried stack and each data slot that differs from what the client was last sent. */
    public void broadcastChanges() {
        // Unlike the game, no container listeners are told of slot or data changes here, and
        // remote updates cannot be suppressed: only the synchronizer hears of changes.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), now)) lastSlots.set(i, now.copy());
            if (!ItemStack.matches(remoteSlots.get(i), now)) {
                remoteSlots.set(i, now.copy());
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, now.copy());
            }
        }
        if (!ItemStack.matches(remoteCarried, carried)) {
            remoteCarried = carried.copy();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, remoteCarried);
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (remoteDataSlots.get(i) != value) {
                remoteDataSlots.set(i, value);
                if (synchronizer != null) synchronizer.sendDataChange(this, i, value);
            }
        }
    }

    /** The client side: what the server sent. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
        this.stateId = stateId;
    }

    // ---- closing

    /** The menu closes: the carried stack goes back to the player (or drops if it does not fit). */
    public void removed(Player player) {
        // The game does this only for a server player and drops the stack if that player has
        // disconnected; this stub hands it back on either side and tests only isAlive.
        if (carried.isEmpty()) return;
        if (player.isAlive()) player.getInventory().placeItemBackInInventory(carried);
        else player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }

    /** Gives the player back everything in a container the menu owned (a crafting grid). */
    protected void clearContainer(Player player, Container container) {
        // The game gives items back only to a server player and drops them for a dead or
        // disconnected one; this stub empties the container on either side and tests only isAlive.
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (stack.isEmpty()) continue;
            if (player.isAlive()) player.getInventory().placeItemBackInInventory(stack);
            else player.drop(stack, false);
        }
    }

    // ---- clicks

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Unlike the game, which wraps each click in a crash report when an exception is thrown,
        // this stub lets exceptions pass as they are.
        if (clickType == ClickType.QUICK_CRAFT) { drag(slotId, button, player); return; }
        if (dragStatus != 0) { endDrag(); return; }
        switch (clickType) {
            case PICKUP, QUICK_MOVE -> {
                if (button != 0 && button != 1) return;
                ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
                if (slotId == SLOT_CLICKED_OUTSIDE) dropCarried(player, action);
                else if (slotId >= 0 && clickType == ClickType.QUICK_MOVE) shiftClick(slotId, player);
                else if (slotId >= 0) pickup(slots.get(slotId), action, player);
            }
            case SWAP -> { if (slotId >= 0 && (button >= 0 && button < 9 || button == 40)) swap(slots.get(slotId), button, player); }
            case CLONE -> {
                if (player.hasInfiniteMaterials() && carried.isEmpty() && slotId >= 0 && slots.get(slotId).hasItem()) {
                    ItemStack stack = slots.get(slotId).getItem();
                    carried = stack.copyWithCount(stack.getMaxStackSize());
                }
            }
            case THROW -> { if (carried.isEmpty() && slotId >= 0) throwFrom(slots.get(slotId), button, player); }
            case PICKUP_ALL -> { if (slotId >= 0) collectAll(slots.get(slotId), button, player); }
            default -> {}
        }
    }

    private void dropCarried(Player player, ClickAction action) {
        if (carried.isEmpty()) return;
        if (action == ClickAction.PRIMARY) {
            player.drop(carried, true);
            carried = ItemStack.EMPTY;
        } else {
            player.drop(carried.split(1), true);
        }
    }

    /** Shift-click repeats while the slot still holds the same item and something moved. */
    private void shiftClick(int slotId, Player player) {
        Slot slot = slots.get(slotId);
        if (!slot.mayPickup(player)) return;
        ItemStack moved = quickMoveStack(player, slotId);
        while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
    }

    private void pickup(Slot slot, ClickAction action, Player player) {
        ItemStack inSlot = slot.getItem();
        ItemStack held = carried;
        // Unlike NeoForge, this stub fires no item-stacked-on event before these two overrides and
        // does no enabled-feature check on either stack.
        if (held.overrideStackedOnOther(slot, action, player)
                || inSlot.overrideOtherStackedOnMe(held, slot, action, player, carriedAccess())) {
            slot.setChanged();
            return;
        }
        if (inSlot.isEmpty()) {
            if (!held.isEmpty()) carried = slot.safeInsert(held, action == ClickAction.PRIMARY ? held.getCount() : 1);
        } else if (slot.mayPickup(player)) {
            if (held.isEmpty()) {
                int take = action == ClickAction.PRIMARY ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                slot.tryRemove(take, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(held)) {
                if (ItemStack.isSameItemSameComponents(inSlot, held)) {
                    carried = slot.safeInsert(held, action == ClickAction.PRIMARY ? held.getCount() : 1);
                } else if (held.getCount() <= slot.getMaxStackSize(held)) {
                    carried = inSlot;
                    slot.setByPlayer(held);
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, held)) {
                slot.tryRemove(inSlot.getCount(), held.getMaxStackSize() - held.getCount(), player).ifPresent(taken -> {
                    held.grow(taken.getCount());
                    slot.onTake(player, taken);
                });
            }
        }
        slot.setChanged();
    }

    private SlotAccess carriedAccess() {
        return new SlotAccess() {
            @Override public ItemStack get() { return carried; }

            @Override public boolean set(ItemStack stack) {
                carried = stack;
                return true;
            }
        };
    }

    /** Number key (hotbar 0-8, 40 offhand) over a slot: the two stacks trade places as far as the slot allows. */
    private void swap(Slot slot, int button, Player player) {
        Inventory inventory = player.getInventory();
        ItemStack fromInv = inventory.getItem(button);
        ItemStack inSlot = slot.getItem();
        if (fromInv.isEmpty() && inSlot.isEmpty()) return;
        if (fromInv.isEmpty()) {
            if (!slot.mayPickup(player)) return;
            inventory.setItem(button, inSlot);
            slot.onSwapCraft(inSlot.getCount());
            slot.setByPlayer(ItemStack.EMPTY);
            slot.onTake(player, inSlot);
        } else if (inSlot.isEmpty()) {
            if (!slot.mayPlace(fromInv)) return;
            int max = slot.getMaxStackSize(fromInv);
            if (fromInv.getCount() > max) slot.setByPlayer(fromInv.split(max));
            else {
                inventory.setItem(button, ItemStack.EMPTY);
                slot.setByPlayer(fromInv);
            }
        } else if (slot.mayPickup(player) && slot.mayPlace(fromInv)) {
            int max = slot.getMaxStackSize(fromInv);
            if (fromInv.getCount() > max) {
                slot.setByPlayer(fromInv.split(max));
                slot.onTake(player, inSlot);
                if (!inventory.add(inSlot)) player.drop(inSlot, true);
            } else {
                inventory.setItem(button, inSlot);
                slot.setByPlayer(fromInv);
                slot.onTake(player, inSlot);
            }
        }
    }

    /** Q over a slot: one item (button 0) or the whole stack, repeatedly (button 1). */
    private void throwFrom(Slot slot, int button, Player player) {
        int count = button == 0 ? 1 : slot.getItem().getCount();
        ItemStack thrown = slot.safeTake(count, Integer.MAX_VALUE, player);
        player.drop(thrown, true);
        while (button == 1 && !thrown.isEmpty() && ItemStack.isSameItem(slot.getItem(), thrown)) {
            thrown = slot.safeTake(count, Integer.MAX_VALUE, player);
            player.drop(thrown, true);
        }
    }

    /** Double click: gathers matching stacks into the carried one, partial stacks first. */
    private void collectAll(Slot clicked, int button, Player player) {
        ItemStack held = carried;
        if (held.isEmpty() || clicked.hasItem() && clicked.mayPickup(player)) return;
        int start = button == 0 ? 0 : slots.size() - 1;
        int step = button == 0 ? 1 : -1;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = start; i >= 0 && i < slots.size() && held.getCount() < held.getMaxStackSize(); i += step) {
                Slot s = slots.get(i);
                ItemStack there = s.getItem();
                if (!s.hasItem() || !canItemQuickReplace(s, held, true) || !s.mayPickup(player)
                        || !canTakeItemForPickAll(held, s)) continue;
                if (pass == 0 && there.getCount() == there.getMaxStackSize()) continue;
                held.grow(s.safeTake(there.getCount(), held.getMaxStackSize() - held.getCount(), player).getCount());
            }
        }
    }

    /**
     * Dragging the carried stack over slots: a start (button header 0, mode in bits 2-3), each slot (header 1),
     * and the end (header 2) that spreads the stack: evenly (mode 0), one each (mode 1), or full stacks (mode 2, creative).
     */
    private void drag(int slotId, int button, Player player) {
        int header = button & 3;
        if (carried.isEmpty() || header == 0 && dragStatus != 0 || header != 0 && dragStatus != 1) { endDrag(); return; }
        if (header == 0) {
            dragMode = button >> 2 & 3;
            if (dragMode == 0 || dragMode == 1 || dragMode == 2 && player.hasInfiniteMaterials()) {
                dragStatus = 1;
                dragSlots.clear();
            } else endDrag();
        } else if (header == 1) {
            Slot slot = slots.get(slotId);
            if (canItemQuickReplace(slot, carried, true) && slot.mayPlace(carried)
                    && (dragMode == 2 || carried.getCount() > dragSlots.size()) && canDragTo(slot)) dragSlots.add(slot);
        } else if (header == 2 && dragSlots.size() == 1) {
            int only = dragSlots.iterator().next().index;
            int mode = dragMode;
            endDrag();
            clicked(only, mode, ClickType.PICKUP, player);
        } else {
            if (header == 2) spread();
            endDrag();
        }
    }

    private void spread() {
        if (dragSlots.isEmpty() || carried.isEmpty()) return;
        ItemStack source = carried.copy();
        int left = carried.getCount();
        for (Slot slot : dragSlots) {
            if (!canItemQuickReplace(slot, carried, true) || !slot.mayPlace(carried)
                    || dragMode != 2 && carried.getCount() < dragSlots.size() || !canDragTo(slot)) continue;
            int had = slot.hasItem() ? slot.getItem().getCount() : 0;
            int each = switch (dragMode) {
                case 0 -> source.getCount() / dragSlots.size();
                case 1 -> 1;
                default -> source.getMaxStackSize();
            };
            int now = Math.min(each + had, Math.min(source.getMaxStackSize(), slot.getMaxStackSize(source)));
            left -= now - had;
            slot.setByPlayer(source.copyWithCount(now));
        }
        source.setCount(left);
        carried = source;
    }

    private void endDrag() {
        dragStatus = 0;
        dragSlots.clear();
    }

    /** Whether the stack may join the slot: the slot is empty, or holds the same item with room. */
    public static boolean canItemQuickReplace(@Nullable Slot slot, ItemStack stack, boolean ignoreSize) {
        boolean empty = slot == null || !slot.hasItem();
        if (empty || !ItemStack.isSameItemSameComponents(stack, slot.getItem())) return empty;
        return slot.getItem().getCount() + (ignoreSize ? 0 : stack.getCount()) <= stack.getMaxStackSize();
    }

    /**
     * Moves the stack into slots start..end-1 (from the end if reverse): first onto matching stacks,
     * then into empty slots. The stack shrinks by what moved; true if anything did.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.getItem();
                if (there.isEmpty() || !ItemStack.isSameItemSameComponents(stack, there)) continue;
                int room = slot.getMaxStackSize(there) - there.getCount();
                int move = Math.min(room, stack.getCount());
                if (move > 0) {
                    stack.shrink(move);
                    there.grow(move);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        // Unlike the game, which puts the rest into the first empty slot it finds and stops, this
        // stub keeps filling empty slots until the stack is used up.
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            int move = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
            slot.setByPlayer(stack.split(move));
            slot.setChanged();
            moved = true;
        }
        return moved;
    }
}
