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
import java.util.LinkedHashMap;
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
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What a server loads from data/: the datapack registries (decoded by their codecs), the tags of
 * every registry (TagLoader), the reload listeners the mods add (AddReloadListenerEvent), and the dimensions.
 */
public final class ReloadableServerResources {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerData");

    /** Vanilla's datapack registries the stand-in knows; their vanilla entries are the host's data (stubs' data/minecraft). */
    private static final List<DataPackRegistryEvent.DataPackRegistry<?>> VANILLA_DATA_PACK_REGISTRIES = List.of(
            new DataPackRegistryEvent.DataPackRegistry<>(Registries.DIMENSION_TYPE, DimensionType.DIRECT_CODEC, null));

    private final ResourceManager resources;
    private final RegistryAccess.Frozen registryAccess;
    private final RecipeManager recipes;
    private final ServerAdvancementManager advancements;
    private final Map<ResourceKey<Level>, ResourceLocation> dimensions;

    private ReloadableServerResources(ResourceManager resources, RegistryAccess.Frozen registryAccess, RecipeManager recipes,
                                      ServerAdvancementManager advancements, Map<ResourceKey<Level>, ResourceLocation> dimensions) {
        this.resources = resources;
        this.registryAccess = registryAccess;
        this.recipes = recipes;
        this.advancements = advancements;
        this.dimensions = dimensions;
    }

    public ResourceManager resources() { return resources; }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public RecipeManager recipes() { return recipes; }
    public ServerAdvancementManager advancements() { return advancements; }

    /** The overworld first, then each dimension under data/&lt;ns&gt;/dimension. */
    public Set<ResourceKey<Level>> dimensions() { return dimensions.keySet(); }

    /** The dimension type a dimension's file names (the overworld's when it names none). */
    public Holder<DimensionType> dimensionType(ResourceKey<Level> key) {
        ResourceLocation type = dimensions.get(key);
        Registry<DimensionType> types = registryAccess.registryOrThrow(Registries.DIMENSION_TYPE);
        return type == null ? types.getHolderOrThrow(BuiltinDimensionTypes.OVERWORLD) : types.getHolderOrThrow(ResourceKey.create(Registries.DIMENSION_TYPE, type));
    }

    /**
     * Built-in registries, then the datapack registries (the mods' and vanilla's), their tags,
     * the loot tables, recipes and advancements, and the reload listeners the mods add.
     */
    public static ReloadableServerResources load() {
        ResourceManager resources = ResourceManager.ofClasspath("data");
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        RegistryAccess.Frozen builtIn = new RegistryAccess.ImmutableRegistryAccess(registries);
        List<DataPackRegistryEvent.DataPackRegistry<?>> dataPacks = new ArrayList<>(VANILLA_DATA_PACK_REGISTRIES);
        dataPacks.addAll(ModLoader.dataPackRegistries());
        for (DataPackRegistryEvent.DataPackRegistry<?> dp : dataPacks) registries.add(loadRegistry(resources, builtIn, dp));
        RegistryAccess.Frozen base = new RegistryAccess.ImmutableRegistryAccess(registries);
        base.registries().forEach(e -> TagLoader.bind(e.value()));
        Registry<LootTable> lootTables = loadRegistry(resources, base, Registries.LOOT_TABLE, LootTable.DIRECT_CODEC);
        lootTables.entrySet().forEach(e -> e.getValue().setLootTableId(e.getKey().location()));
        registries.add(lootTables);
        RegistryAccess.Frozen access = new RegistryAccess.ImmutableRegistryAccess(registries);

        RecipeManager recipes = new RecipeManager(access);
        recipes.reload(resources);
        ServerAdvancementManager advancements = new ServerAdvancementManager();
        advancements.reload(resources);
        new LootModifierManager(access).reload(resources);
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(resources);

        Map<ResourceKey<Level>, ResourceLocation> dims = new LinkedHashMap<>();
        dims.put(Level.OVERWORLD, null);
        resources.listResources("dimension", id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            JsonObject json = readJson(res, file).getAsJsonObject();
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, strip(file, "dimension"));
            dims.put(key, json.has("type") ? ResourceLocation.parse(json.get("type").getAsString()) : null);
        });
        return new ReloadableServerResources(resources, access, recipes, advancements, dims);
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

    private static <T> Registry<T> loadRegistry(ResourceManager resources, RegistryAccess lookup, DataPackRegistryEvent.DataPackRegistry<T> dp) {
        return loadRegistry(resources, lookup, dp.key(), dp.codec());
    }

    /** A registry of the entries under data/ns/&lt;its folder&gt;, decoded with the given registries in reach. */
    private static <T> Registry<T> loadRegistry(ResourceManager resources, RegistryAccess lookup, ResourceKey<Registry<T>> key, Codec<T> codec) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        String folder = Registries.elementsDirPath(key);
        var ops = lookup.createSerializationContext(JsonOps.INSTANCE);
        resources.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            ResourceLocation id = strip(file, folder);
            codec.parse(ops, readJson(res, file))
                    .ifSuccess(value -> registry.register(ResourceKey.create(key, id), value))
                    .ifError(err -> LOGGER.error("Couldn't decode {} {}: {}", key.location(), id, err.message()));
        });
        return registry;
    }
}
