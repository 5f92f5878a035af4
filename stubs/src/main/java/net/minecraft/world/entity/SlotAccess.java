// Host stand-in, not the real SlotAccess: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

/** One slot somewhere (a menu's carried stack, an inventory slot), read and written. */
public interface SlotAccess {
    net.minecraft.world.item.ItemStack get();

    boolean set(net.minecraft.world.item.ItemStack stack);
}
