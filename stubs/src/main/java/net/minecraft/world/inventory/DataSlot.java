// Host stand-in, not the real DataSlot: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public abstract class DataSlot {
}
