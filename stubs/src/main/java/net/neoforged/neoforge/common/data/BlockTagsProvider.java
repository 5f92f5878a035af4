// Host stand-in, not the real BlockTagsProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

public abstract class BlockTagsProvider extends net.minecraft.data.tags.IntrinsicHolderTagsProvider<net.minecraft.world.level.block.Block> {
}
