// Host stand-in, not the real ResultSlot: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class ResultSlot extends Slot {
}
