// Host stand-in, not the real LecternBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A lectern and the book on it. */
public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.EMPTY;

    public LecternBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.LECTERN, pos, state); }

    public ItemStack getBook() { return book; }

    public boolean hasBook() { return !book.isEmpty(); }

    /**
     * The game also resolves written-book text and resets the page here; this stub keeps no page.
     */
    public void setBook(ItemStack stack) {
        book = stack;
        setChanged();
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        book = tag.contains("Book", 10) ? ItemStack.parse(registries, tag.getCompound("Book")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (hasBook()) tag.put("Book", book.save(registries));
    }
}
