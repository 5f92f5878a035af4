// Host stand-in, not the real Inventory: only what the mod calls, written from its calls.
package net.minecraft.world.entity.player;

public class Inventory implements net.minecraft.world.Container {
}
