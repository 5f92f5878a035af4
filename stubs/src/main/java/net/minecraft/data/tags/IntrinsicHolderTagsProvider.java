// Host stand-in, not the real IntrinsicHolderTagsProvider: only what the mod calls, written from its calls.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Tags of a registry whose values know their own key (blocks, items, entity types): entries are added as values. */
public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    private final Function<T, ResourceKey<T>> keyExtractor;

    public IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                                       CompletableFuture<HolderLookup.Provider> lookupProvider, Function<T, ResourceKey<T>> keyExtractor,
                                       String modId, ExistingFileHelper existingFileHelper) {
        super(output, registryKey, lookupProvider, modId, existingFileHelper);
        this.keyExtractor = keyExtractor;
    }

    @Override
    protected IntrinsicTagAppender<T> tag(TagKey<T> tag) {
        return new IntrinsicTagAppender<>(getOrCreateRawBuilder(tag), keyExtractor);
    }

    /** The key of a value in its built-in registry. */
    protected static <T> Function<T, ResourceKey<T>> builtInKey(Registry<T> registry) {
        // This stub looks the value up in the registry and throws IllegalStateException when it is
        // absent, while vanilla's item and entity type providers read each value's built-in holder
        // key.
        return value -> registry.getResourceKey(value).orElseThrow(() -> new IllegalStateException("Unregistered value " + value + " in " + registry.key().location()));
    }

    public static class IntrinsicTagAppender<T> extends TagsProvider.TagAppender<T> {
        private final Function<T, ResourceKey<T>> keyExtractor;

        IntrinsicTagAppender(TagsProvider.TagBuilder builder, Function<T, ResourceKey<T>> keyExtractor) {
            super(builder);
            this.keyExtractor = keyExtractor;
        }

        public IntrinsicTagAppender<T> add(T value) {
            add(keyExtractor.apply(value));
            return this;
        }

        @SafeVarargs
        public final IntrinsicTagAppender<T> add(T... values) {
            for (T value : values) add(value);
            return this;
        }

        @Override
        public IntrinsicTagAppender<T> addTag(TagKey<T> tag) {
            super.addTag(tag);
            return this;
        }

        @Override
        public IntrinsicTagAppender<T> addOptionalTag(TagKey<T> tag) {
            super.addOptionalTag(tag);
            return this;
        }
    }
}
