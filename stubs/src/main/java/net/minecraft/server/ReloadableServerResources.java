// Host stand-in, not the real ReloadableServerResources: the server's data, loaded from the classpath's data/.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What a server loads from data/: the datapack registries (decoded by their codecs), the tags of
 * every registry, the reload listeners the mods add (AddReloadListenerEvent), and the dimensions.
 */
public final class ReloadableServerResources {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerData");

    private final ResourceManager resources;
    private final RegistryAccess.Frozen registryAccess;
    private final Map<ResourceKey<Level>, ResourceLocation> dimensions;

    private ReloadableServerResources(ResourceManager resources, RegistryAccess.Frozen registryAccess, Map<ResourceKey<Level>, ResourceLocation> dimensions) {
        this.resources = resources;
        this.registryAccess = registryAccess;
        this.dimensions = dimensions;
    }

    public ResourceManager resources() { return resources; }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }

    /** The overworld first, then each dimension under data/&lt;ns&gt;/dimension. */
    public Set<ResourceKey<Level>> dimensions() { return dimensions.keySet(); }

    /** The dimension type a dimension's file names (null for the plain overworld). */
    public ResourceLocation dimensionType(ResourceKey<Level> key) { return dimensions.get(key); }

    public static ReloadableServerResources load(MinecraftServer server) {
        ResourceManager resources = ResourceManager.ofClasspath("data");
        List<Registry<?>> registries = new ArrayList<>();
        for (DataPackRegistryEvent.DataPackRegistry<?> dp : ModLoader.dataPackRegistries()) registries.add(loadRegistry(resources, dp.key(), dp.codec()));
        registries.addAll(BuiltInRegistries.REGISTRY.stream().toList());
        RegistryAccess.Frozen access = new RegistryAccess.ImmutableRegistryAccess(registries);
        access.registries().forEach(e -> loadTags(resources, e.value()));

        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(resources);

        Map<ResourceKey<Level>, ResourceLocation> dims = new LinkedHashMap<>();
        dims.put(Level.OVERWORLD, null);
        resources.listResources("dimension", id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            JsonObject json = readJson(res, file).getAsJsonObject();
            ResourceKey<Level> key = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, strip(file, "dimension"));
            dims.put(key, json.has("type") ? ResourceLocation.parse(json.get("type").getAsString()) : null);
        });
        return new ReloadableServerResources(resources, access, dims);
    }

    /** data/ns/a/b.json under folder a: ns:b. */
    private static ResourceLocation strip(ResourceLocation file, String folder) {
        String p = file.getPath();
        return ResourceLocation.fromNamespaceAndPath(file.getNamespace(), p.substring(folder.length() + 1, p.length() - ".json".length()));
    }

    private static JsonElement readJson(Resource res, ResourceLocation file) {
        try (Reader r = res.openAsReader()) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't read " + file, e);
        }
    }

    /** A registry's folder under data/ns: its path, prefixed by its namespace unless that is minecraft. */
    private static String folder(ResourceKey<? extends Registry<?>> key) {
        ResourceLocation id = key.location();
        return id.getNamespace().equals("minecraft") ? id.getPath() : id.getNamespace() + "/" + id.getPath();
    }

    private static <T> Registry<T> loadRegistry(ResourceManager resources, ResourceKey<Registry<T>> key, Codec<T> codec) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        String folder = folder(key);
        resources.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            ResourceLocation id = strip(file, folder);
            codec.parse(JsonOps.INSTANCE, readJson(res, file))
                    .ifSuccess(value -> registry.register(ResourceKey.create(key, id), value))
                    .ifError(err -> LOGGER.error("Couldn't decode {} {}: {}", key.location(), id, err.message()));
        });
        return registry;
    }

    /** data/ns/tags/&lt;folder&gt;/path.json: values are ids, #tags, or {"id", "required"}; "replace" drops earlier ones. */
    private static <T> void loadTags(ResourceManager resources, Registry<T> registry) {
        if (!(registry instanceof MappedRegistry<T> mapped)) return;
        String folder = "tags/" + folder(registry.key());
        Map<ResourceLocation, List<JsonElement>> raw = new HashMap<>();
        resources.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            JsonObject json = readJson(res, file).getAsJsonObject();
            List<JsonElement> values = raw.computeIfAbsent(strip(file, folder), k -> new ArrayList<>());
            if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
            json.getAsJsonArray("values").forEach(values::add);
        });
        if (raw.isEmpty()) return;
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            Set<Holder<T>> out = new LinkedHashSet<>();
            resolveTag(mapped, raw, id, out, new LinkedHashSet<>());
            tags.put(TagKey.create(registry.key(), id), List.copyOf(out));
        }
        mapped.bindTags(tags);
    }

    private static <T> void resolveTag(MappedRegistry<T> registry, Map<ResourceLocation, List<JsonElement>> raw, ResourceLocation tag,
                                       Set<Holder<T>> out, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        for (JsonElement e : raw.getOrDefault(tag, List.of())) {
            String value = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (value.startsWith("#")) {
                ResourceLocation inner = ResourceLocation.parse(value.substring(1));
                if (raw.containsKey(inner)) resolveTag(registry, raw, inner, out, seen);
                else registry.getTag(TagKey.create(registry.key(), inner)).ifPresent(set -> set.forEach(out::add));
            } else {
                registry.getHolder(ResourceLocation.parse(value)).ifPresent(out::add);
            }
        }
    }
}
