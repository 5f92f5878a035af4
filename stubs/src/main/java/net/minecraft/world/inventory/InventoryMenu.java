// Host stand-in, not the real InventoryMenu: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The player's own inventory screen: 0 the 2x2 crafting result, 1-4 the grid, 5-8 armor (head to feet),
 * 9-35 the inventory, 36-44 the hotbar, 45 the offhand.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    private static final int RESULT = 0, GRID_END = 5, ARMOR_START = 5, INV_START = 9, HOTBAR_START = 36, OFFHAND = 45;
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    /**
     * The active argument is ignored in this stub, unlike Minecraft's InventoryMenu, which keeps
     * it in a public active field.
     */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        addSlot(new ResultSlot(inventory.player, craftSlots, resultSlots, 0, 154, 28));
        for (int y = 0; y < 2; y++)
            for (int x = 0; x < 2; x++) addSlot(new Slot(craftSlots, x + y * 2, 98 + x * 18, 18 + y * 18));
        for (int i = 0; i < 4; i++) addSlot(new ArmorSlot(inventory, owner, ARMOR[i], 39 - i, 8, 8 + i * 18));
        CraftingMenu.addPlayerSlots(this, inventory, 8, 84);
        addSlot(new Slot(inventory, 40, 77, 62));
    }

    @Override public void slotsChanged(Container container) {
        CraftingMenu.slotChangedCraftingGrid(this, owner.level(), owner, craftSlots, resultSlots);
    }

    @Override public void removed(Player player) {
        super.removed(player);
        resultSlots.clearContent();
        if (!player.level().isClientSide) clearContainer(player, craftSlots);
    }

    @Override public boolean stillValid(Player player) { return true; }

    /** Result and grid and armor go to the inventory; worn things to their armor slot or the offhand, else between inventory and hotbar. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        EquipmentSlot wornIn = player.getEquipmentSlotForItem(original);
        if (index == RESULT) {
            if (!moveItemStackTo(stack, INV_START, OFFHAND, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, original);
        } else if (index < INV_START || index == OFFHAND) {
            if (!moveItemStackTo(stack, INV_START, OFFHAND, false)) return ItemStack.EMPTY;
        } else if (wornIn.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && !slots.get(8 - wornIn.getIndex()).hasItem()) {
            int armor = 8 - wornIn.getIndex();
            if (!moveItemStackTo(stack, armor, armor + 1, false)) return ItemStack.EMPTY;
        } else if (wornIn == EquipmentSlot.OFFHAND && !slots.get(OFFHAND).hasItem()) {
            if (!moveItemStackTo(stack, OFFHAND, OFFHAND + 1, false)) return ItemStack.EMPTY;
        } else if (index < HOTBAR_START) {
            if (!moveItemStackTo(stack, HOTBAR_START, OFFHAND, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, INV_START, HOTBAR_START, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        if (index == RESULT) player.drop(stack, false);
        return original;
    }

    /** A worn-armor slot: one item, and only what goes in that equipment slot. */
    static class ArmorSlot extends Slot {
        private final Player owner;
        private final EquipmentSlot slot;

        ArmorSlot(Container container, Player owner, EquipmentSlot slot, int index, int x, int y) {
            super(container, index, x, y);
            this.owner = owner;
            this.slot = slot;
        }

        @Override public int getMaxStackSize() { return 1; }

        /**
         * Nothing here stops a piece from being taken off. Minecraft's armor slot refuses pickup
         * of a piece with the binding curse unless the player is in creative, and it tells the
         * wearer when a piece is equipped. This stub does neither.
         */
        @Override public boolean mayPlace(ItemStack stack) { return owner.getEquipmentSlotForItem(stack) == slot; }
    }
}
