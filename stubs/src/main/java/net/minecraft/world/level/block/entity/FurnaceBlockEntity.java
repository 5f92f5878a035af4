// Host stand-in, not the real FurnaceBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public FurnaceBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.FURNACE, pos, state); }

    @Override protected Component getDefaultName() { return Component.translatable("container.furnace"); }

    /** The furnace's own menu is not among the stand-in's menus. */
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) { return null; }
}
