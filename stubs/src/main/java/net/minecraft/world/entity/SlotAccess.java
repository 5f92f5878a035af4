// Host stand-in, not the real SlotAccess: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public interface SlotAccess {
}
