/*
 * Keeps 18 item slots for the ingredient shelf and registers itself through its TrackedBlockEntity
 * superclass under the INGREDIENT_SHELF kind, which is how the cauldron finds shelves to draw
 * from. The slots live in one fixed-length list. setItem, clearContent and removeItem (when it
 * takes something) call setChanged so the change is saved. removeItemNoUpdate does not. On save
 * and load, the slots are written and read with ContainerHelper next to whatever the superclass
 * stores.
 */
package dev.privera.cauldron;

import dev.privera.blockentity.ModBlockEntities;
import dev.privera.blockentity.TrackedBlockEntity;
import dev.privera.blockentity.TrackedBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Estante de ingredientes: dezoito lugares de ingredientes, rastreada para que o caldeirão próximo
 * se reabasteça dela ({@link CauldronBlockEntity#pullFromShelves}).
 */
public class ShelfBlockEntity extends TrackedBlockEntity implements Container {

    /** Two rows of nine. */
    public static final int SIZE = 18;

    /**
     * The length is fixed at SIZE, and empty slots hold ItemStack.EMPTY rather than null, so
     * isEmpty and getItem never meet a null.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    public ShelfBlockEntity(BlockPos pos, BlockState state) {
        // The tracking kind goes to the superclass, which registers the shelf under it.
        super(ModBlockEntities.SHELF.get(), pos, state, TrackedBlocks.Kind.INGREDIENT_SHELF);
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) {
            if (!s.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // An empty result means nothing was taken, so the block is only marked changed when a
        // stack actually left the slot.
        ItemStack taken = ContainerHelper.removeItem(items, slot, amount);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Leaves EMPTY in the slot and skips setChanged. ShelfBlock uses it while the block is
        // being removed, when nothing needs saving.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Holds the open menu only while this block entity is still in place and the player is
        // within reach of it.
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // On this fixed-length NonNullList, clear resets each of the 18 slots to EMPTY rather than
        // shrinking the list.
        items.clear();
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Slots are cleared first because loadAllItems only fills the slots listed in the tag;
        // without this, a slot left empty in the save would keep its old stack on reload.
        items.clear();
        ContainerHelper.loadAllItems(tag, items, registries);
    }
}
