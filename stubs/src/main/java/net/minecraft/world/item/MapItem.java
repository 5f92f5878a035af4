// Host stand-in, not the real MapItem: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class MapItem extends Item {
}
