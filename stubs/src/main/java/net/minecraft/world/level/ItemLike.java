// Host stand-in, not the real ItemLike: only what the mod calls, written from its calls.
package net.minecraft.world.level;

/** Anything that stands for an item: an item, a block, a registry holder. */
public interface ItemLike {
    net.minecraft.world.item.Item asItem();
}
