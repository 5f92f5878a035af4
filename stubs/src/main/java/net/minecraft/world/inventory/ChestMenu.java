// Host stand-in, not the real ChestMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A chest screen: the container's rows of 9, then the player's inventory and hotbar. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        // The game first checks that the container has at least rows × 9 slots and throws if it
        // does not; this stub skips that check, so a smaller container fails only when a slot past
        // its end is used.
        super(type, containerId);
        this.container = container;
        this.containerRows = rows;
        container.startOpen(inventory.player);
        for (int y = 0; y < rows; y++)
            for (int x = 0; x < 9; x++) addSlot(new Slot(container, x + y * 9, 8 + x * 18, 18 + y * 18));
        CraftingMenu.addPlayerSlots(this, inventory, 8, 103 + (rows - 4) * 18);
    }

    public static ChestMenu twoRows(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x2, containerId, inventory, container, 2);
    }

    public static ChestMenu threeRows(int containerId, Inventory inventory) {
        return new ChestMenu(MenuType.GENERIC_9x3, containerId, inventory, new SimpleContainer(27), 3);
    }

    public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x3, containerId, inventory, container, 3);
    }

    public Container getContainer() { return container; }

    @Override public boolean stillValid(Player player) { return container.stillValid(player); }

    /** Container to the inventory (from its end), inventory to the container. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int size = containerRows * 9;
        boolean moved = index < size ? moveItemStackTo(stack, size, slots.size(), true) : moveItemStackTo(stack, 0, size, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    @Override public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
