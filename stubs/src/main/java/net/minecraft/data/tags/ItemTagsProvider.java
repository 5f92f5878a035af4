// Host stand-in, not the real ItemTagsProvider: only what the mod calls, written from its calls.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Item tags; runs after the block tags it is given (their contents are what block tags are copied from). */
public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    protected final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;

    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                            CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId, ExistingFileHelper existingFileHelper) {
        super(output, Registries.ITEM, lookupProvider, builtInKey(BuiltInRegistries.ITEM), modId, existingFileHelper);
        this.blockTags = blockTags;
    }
}
