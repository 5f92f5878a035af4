// Host stand-in, not the real ItemCombinerMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A block menu that combines its input slots into one result (smithing, the anvil): inputs, the result, then the inventory. */
public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected final Player player;
    protected final SimpleContainer inputSlots;
    protected final ResultContainer resultSlots = new ResultContainer();
    private final int resultSlot;

    protected ItemCombinerMenu(MenuType<?> type, int containerId, Inventory inventory, ContainerLevelAccess access, int inputs) {
        super(type, containerId);
        this.access = access;
        this.player = inventory.player;
        this.inputSlots = new SimpleContainer(inputs);
        inputSlots.addListener(c -> slotsChanged(c));
        for (int i = 0; i < inputs; i++) addSlot(new Slot(inputSlots, i, 8 + i * 18, 48));
        this.resultSlot = inputs;
        addSlot(new Slot(resultSlots, 0, 98, 48) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }

            @Override public boolean mayPickup(Player player) { return ItemCombinerMenu.this.mayPickup(player, hasItem()); }

            @Override public void onTake(Player player, ItemStack stack) { ItemCombinerMenu.this.onTake(player, stack); }
        });
        CraftingMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    public abstract void createResult();

    protected abstract boolean mayPickup(Player player, boolean hasStack);

    protected abstract void onTake(Player player, ItemStack stack);

    protected abstract boolean isValidBlock(BlockState state);

    /** Which input slot a shift-clicked stack goes to, or -1. */
    protected abstract int getSlotToQuickMoveTo(ItemStack stack);

    @Override public void slotsChanged(Container container) {
        super.slotsChanged(container);
        if (container == inputSlots) createResult();
    }

    @Override public void removed(Player player) {
        super.removed(player);
        access.execute((level, pos) -> clearContainer(player, inputSlots));
    }

    @Override public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> isValidBlock(level.getBlockState(pos)) && player.canInteractWithBlock(pos, 4.0), true);
    }

    /** Result to the inventory (from its end); inventory to the input it belongs in; inputs to the inventory. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int invStart = resultSlot + 1, end = slots.size();
        if (index == resultSlot) {
            if (!moveItemStackTo(stack, invStart, end, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, original);
        } else if (index < resultSlot) {
            if (!moveItemStackTo(stack, invStart, end, false)) return ItemStack.EMPTY;
        } else {
            int target = getSlotToQuickMoveTo(stack);
            // In this stub, an inventory stack that fits no input (target -1) stays where it is.
            // Minecraft's combiner menus instead move such a stack between the inventory and the
            // hotbar.
            if (target < 0 || !moveItemStackTo(stack, target, target + 1, false)) return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }
}
