/*
 * Holds the 27 stacks of a sealed chest and, while the block state says it is sealed, blocks both
 * players opening it and containers such as hoppers taking from it. The seal is read from the
 * block state at every check, so nothing about it is stored here. Saving writes either the loot
 * table that has not been rolled yet or the item list, never both. Loading rebuilds an empty list
 * before filling it.
 */
package dev.privera.site;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** O conteúdo da Arca Selada: um baú de 27 espaços com tabela de loot; selada, nada sai. */
public class SealedChestBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * Sized 27 to match the three-row chest menu. getContainerSize reads the list's size, so a
     * list of another size passed to setItems changes the container size.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public SealedChestBlockEntity(BlockPos pos, BlockState state) {
        super(SiteRegistry.SEALED_CHEST_BE.get(), pos, state);
    }

    private boolean sealed() {
        return SealedChestBlock.isSealed(getBlockState());
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.privera.arca_selada");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return ChestMenu.threeRows(id, inventory, this);
    }

    /** Selada, não abre. */
    @Override
    public boolean canOpen(Player player) {
        // While sealed, nobody can open it. Otherwise the parent's check decides.
        return !sealed() && super.canOpen(player);
    }

    /** Selada, nenhum funil tira itens. */
    @Override
    public boolean canTakeItem(Container target, int slot, ItemStack stack) {
        // Only the seal decides here. The target, slot and stack are ignored, so an unsealed chest
        // lets any item out.
        return !sealed();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // With a loot table still unrolled, only the table is saved.
        if (!trySaveLootTable(tag)) ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh empty list means slots missing from the tag come back empty instead of keeping
        // old stacks. Its size is taken from the current list, which is 27 unless setItems
        // replaced it.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        if (!tryLoadLootTable(tag)) ContainerHelper.loadAllItems(tag, items, registries);
    }
}
