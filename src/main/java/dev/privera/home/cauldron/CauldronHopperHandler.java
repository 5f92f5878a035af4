package dev.privera.home.cauldron;

import dev.privera.cauldron.CauldronBlockEntity;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * O lado de cima do caldeirão para funis e canos: um item por vez entra como passo da sequência
 * (ou, com a poção selada, como frasco vazio à espera). Nada sai por aqui.
 */
public class CauldronHopperHandler implements IItemHandler {

    private final CauldronBlockEntity cauldron;

    public CauldronHopperHandler(CauldronBlockEntity cauldron) {
        this.cauldron = cauldron;
    }

    @Override
    public int getSlots() {
        return 1;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        // The cauldron shows no stack to take.
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // One unit per insert, so a hopper feeds the sequence step by step in slot order.
        ItemStack one = stack.copyWithCount(1);
        boolean taken = simulate ? cauldron.acceptsFromHopper(one) : cauldron.takeFromHopper(one);
        return taken ? stack.copyWithCount(stack.getCount() - 1) : stack;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return ItemStack.EMPTY;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return cauldron.acceptsFromHopper(stack);
    }
}
