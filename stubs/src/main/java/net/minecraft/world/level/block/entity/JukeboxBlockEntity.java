// Host stand-in, not the real JukeboxBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A jukebox and the record in it. */
public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.JUKEBOX, pos, state); }

    public ItemStack getTheItem() { return item; }

    public void setTheItem(ItemStack stack) {
        item = stack;
        setChanged();
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        item = tag.contains("RecordItem", 10) ? ItemStack.parse(registries, tag.getCompound("RecordItem")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!item.isEmpty()) tag.put("RecordItem", item.save(registries));
    }
}
