// Host stand-in, not the real TagsProvider: only what the mod calls, written from its calls.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Writes the tags the subclass fills to data/&lt;tag ns&gt;/tags/&lt;registry folder&gt;/&lt;path&gt;.json:
 * {"values": [...]} with "#ns:tag" for nested tags and {"id", "required": false} for optional entries.
 */
public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final String modId;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<ResourceLocation, TagBuilder> builders = new LinkedHashMap<>();
    private final CompletableFuture<Void> contentsDone = new CompletableFuture<>();

    /**
     * The ExistingFileHelper argument is dropped here; in NeoForge it records the tags generated
     * and is checked when a tag from another pack is referenced.
     */
    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, ExistingFileHelper existingFileHelper) {
        this.pathProvider = output.createRegistryTagsPathProvider(registryKey);
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    @Override
    public String getName() {
        return "Tags for " + registryKey.location() + " mod id " + modId;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            addTags(provider);
            contentsDone.complete(null);
            List<CompletableFuture<?>> futures = new ArrayList<>();
            // Entries are written as added with no check of any reference, where vanilla throws
            // when a required element is not in the registry or a required tag is not defined.
            builders.forEach((id, builder) -> futures.add(DataProvider.saveStable(output, builder.toJson(), pathProvider.json(id))));
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    protected TagAppender<T> tag(TagKey<T> tag) {
        return new TagAppender<>(getOrCreateRawBuilder(tag));
    }

    protected TagBuilder getOrCreateRawBuilder(TagKey<T> tag) {
        return builders.computeIfAbsent(tag.location(), id -> new TagBuilder());
    }

    /** What this provider's tags hold, once it has run. */
    public CompletableFuture<TagLookup<T>> contentsGetter() {
        return contentsDone.thenApply(done -> tag -> Optional.ofNullable(builders.get(tag.location())));
    }

    /** The entries of one tag, in the order added. */
    public static class TagBuilder {
        private final List<JsonElement> entries = new ArrayList<>();
        private boolean replace;

        void add(String id, boolean required) {
            if (required) {
                entries.add(new JsonPrimitive(id));
            } else {
                JsonObject optional = new JsonObject();
                optional.addProperty("id", id);
                optional.addProperty("required", false);
                entries.add(optional);
            }
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            if (replace) json.addProperty("replace", true);
            JsonArray values = new JsonArray();
            entries.forEach(values::add);
            json.add("values", values);
            return json;
        }
    }

    public static class TagAppender<T> {
        protected final TagBuilder builder;

        protected TagAppender(TagBuilder builder) {
            this.builder = builder;
        }

        public final TagAppender<T> add(ResourceKey<T> key) {
            builder.add(key.location().toString(), true);
            return this;
        }

        @SafeVarargs
        public final TagAppender<T> add(ResourceKey<T>... keys) {
            for (ResourceKey<T> key : keys) add(key);
            return this;
        }

        public TagAppender<T> addOptional(ResourceLocation id) {
            builder.add(id.toString(), false);
            return this;
        }

        public TagAppender<T> addTag(TagKey<T> tag) {
            builder.add("#" + tag.location(), true);
            return this;
        }

        public TagAppender<T> addOptionalTag(TagKey<T> tag) {
            builder.add("#" + tag.location(), false);
            return this;
        }

        public TagAppender<T> replace() {
            builder.replace = true;
            return this;
        }
    }

    /** A provider's tags, by key. */
    public interface TagLookup<T> extends Function<TagKey<T>, Optional<TagBuilder>> {
        default boolean contains(TagKey<T> tag) {
            return apply(tag).isPresent();
        }
    }
}
