// Host stand-in, not the real ResultContainer: only what the mod calls, written from its calls.
package net.minecraft.world.inventory;

public class ResultContainer implements net.minecraft.world.Container {
}
