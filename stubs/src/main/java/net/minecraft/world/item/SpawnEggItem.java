// Host stand-in, not the real SpawnEggItem: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
}
