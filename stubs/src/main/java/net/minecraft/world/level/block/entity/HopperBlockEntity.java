// Host stand-in, not the real HopperBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/** Five slots; every eight ticks it moves one item on to the block it faces and takes one from above. */
public class HopperBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private int cooldownTime = -1;

    public HopperBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.HOPPER, pos, state); }

    @Override public int getContainerSize() { return 5; }

    @Override protected NonNullList<ItemStack> getItems() { return items; }

    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override protected Component getDefaultName() { return Component.translatable("container.hopper"); }

    /** The hopper's own menu is not among the stand-in's menus. */
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) { return null; }

    public static void pushItemsTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        if (--hopper.cooldownTime > 0) return;
        hopper.cooldownTime = 0;
        // The game moves nothing while the state's ENABLED is false, and sucks in only while a
        // slot has room; this stub checks neither.
        boolean moved = !hopper.isEmpty() && hopper.ejectItems(level, pos, state.getValue(HopperBlock.FACING));
        moved |= hopper.suckInItems(level, pos);
        if (moved) {
            hopper.cooldownTime = 8;
            hopper.setChanged();
        }
    }

    /** One item of the first slot that fits goes into the container (or item handler) the hopper faces. */
    private boolean ejectItems(Level level, BlockPos pos, Direction facing) {
        BlockPos target = pos.relative(facing);
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (stack.isEmpty()) continue;
            if (insert(level, target, facing.getOpposite(), stack.copyWithCount(1)).isEmpty()) {
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }

    /** Offers the stack to the block at pos; what does not fit comes back. */
    private static ItemStack insert(Level level, BlockPos pos, Direction side, ItemStack stack) {
        // The game asks a WorldlyContainer which slots face this side and checks
        // canPlaceItemThroughFace; this stub ignores the side and tries each slot canPlaceItem
        // accepts.
        if (level.getBlockEntity(pos) instanceof Container c) {
            for (int i = 0; i < c.getContainerSize() && !stack.isEmpty(); i++) {
                ItemStack there = c.getItem(i);
                if (!c.canPlaceItem(i, stack)) continue;
                if (there.isEmpty()) {
                    c.setItem(i, stack);
                    return ItemStack.EMPTY;
                }
                if (ItemStack.isSameItemSameComponents(there, stack) && there.getCount() < c.getMaxStackSize(there)) {
                    there.grow(1);
                    stack.shrink(1);
                    c.setChanged();
                }
            }
            return stack;
        }
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
        if (handler == null) return stack;
        for (int i = 0; i < handler.getSlots() && !stack.isEmpty(); i++) stack = handler.insertItem(i, stack, false);
        return stack;
    }

    /** One item from the container above, or item entities lying on top are taken in. */
    private boolean suckInItems(Level level, BlockPos pos) {
        BlockPos above = pos.above();
        if (level.getBlockEntity(above) instanceof Container c) {
            for (int i = 0; i < c.getContainerSize(); i++) {
                ItemStack there = c.getItem(i);
                if (there.isEmpty()) continue;
                ItemStack rest = addItem(there.copyWithCount(1));
                if (rest.isEmpty()) {
                    c.removeItem(i, 1);
                    return true;
                }
            }
            return false;
        }
        boolean took = false;
        // The game takes no item entities under a full-block collision shape above and stops after
        // the first; this stub takes from every entity in the box.
        for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX(), pos.getY() + 0.6875, pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1), ItemEntity::isAlive)) {
            ItemStack rest = addItem(e.getItem().copy());
            if (rest.getCount() == e.getItem().getCount()) continue;
            took = true;
            if (rest.isEmpty()) e.discard();
            else e.setItem(rest);
        }
        return took;
    }

    /** Merges the stack into this hopper's slots; returns what is left. */
    private ItemStack addItem(ItemStack stack) {
        for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
            ItemStack there = getItem(i);
            if (there.isEmpty()) {
                setItem(i, stack);
                return ItemStack.EMPTY;
            }
            if (ItemStack.isSameItemSameComponents(there, stack)) {
                int move = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(move);
                stack.shrink(move);
            }
        }
        return stack;
    }
}
