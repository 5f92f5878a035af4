// Host stand-in, not the real ItemStack: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public final class ItemStack implements net.minecraft.core.component.DataComponentHolder {
}
