// Host stand-in, not the real ItemNameBlockItem: only what the mod calls, written from its calls.
package net.minecraft.world.item;

public class ItemNameBlockItem extends BlockItem {
}
