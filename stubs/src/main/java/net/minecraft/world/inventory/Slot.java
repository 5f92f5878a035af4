// Host stand-in, not the real Slot: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class Slot {
}
