// Host stand-in, not the real ShulkerBoxSlot: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class ShulkerBoxSlot extends Slot {
}
