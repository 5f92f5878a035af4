// Host stand-in, not the real ItemTagsProvider: only what the mod calls, written from its calls.
package net.minecraft.data.tags;

public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<net.minecraft.world.item.Item> {
}
