// Host stand-in, not the real BlockItem: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class BlockItem extends Item {
}
