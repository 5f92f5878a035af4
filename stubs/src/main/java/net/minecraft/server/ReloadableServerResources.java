// Host stand-in, not the real ReloadableServerResources: the server's data, loaded from the classpath's data/.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.synth.NormalNoise;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What a server loads from data/: the datapack registries (vanilla's entries from their bootstraps
 * or the host's data under the stand-in's data/minecraft, then every data file, decoded by the
 * registry's codec with the registries before it in reach), the tags of every registry
 * (TagLoader), the loot tables, recipes and advancements, and the reload listeners the mods add.
 */
public final class ReloadableServerResources {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerData");

    /** A vanilla datapack registry: its codec and the code that registers vanilla's entries (or null). */
    private record VanillaRegistry<T>(ResourceKey<Registry<T>> key, Codec<T> codec, RegistrySetBuilder.RegistryBootstrap<T> bootstrap) {
    }

    /** In dependency order: each decodes with the ones above it in reach. */
    private static final List<VanillaRegistry<?>> VANILLA = List.of(
            new VanillaRegistry<>(Registries.DIMENSION_TYPE, DimensionType.DIRECT_CODEC, null),
            new VanillaRegistry<>(Registries.DAMAGE_TYPE, DamageType.CODEC, DamageTypes::bootstrap),
            new VanillaRegistry<>(Registries.ENCHANTMENT, Enchantment.DIRECT_CODEC, Enchantments::bootstrap),
            new VanillaRegistry<>(Registries.JUKEBOX_SONG, net.minecraft.world.item.JukeboxSong.DIRECT_CODEC, null),
            new VanillaRegistry<>(Registries.NOISE, NormalNoise.NoiseParameters.DIRECT_CODEC, null),
            new VanillaRegistry<>(Registries.NOISE_SETTINGS, NoiseGeneratorSettings.DIRECT_CODEC, null),
            new VanillaRegistry<ConfiguredFeature<?, ?>>(Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC, null),
            new VanillaRegistry<>(Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC, null),
            new VanillaRegistry<>(Registries.BIOME, Biome.DIRECT_CODEC, net.minecraft.data.registries.VanillaRegistries::biomes),
            new VanillaRegistry<>(Registries.STRUCTURE, Structure.DIRECT_CODEC, net.minecraft.data.worldgen.Structures::bootstrap),
            new VanillaRegistry<>(Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC, null),
            new VanillaRegistry<>(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST, MultiNoiseBiomeSourceParameterList.DIRECT_CODEC,
                    MultiNoiseBiomeSourceParameterLists::bootstrap),
            new VanillaRegistry<>(NeoForgeRegistries.Keys.BIOME_MODIFIERS, BiomeModifier.DIRECT_CODEC, null),
            new VanillaRegistry<>(Registries.LEVEL_STEM, LevelStem.CODEC, null));

    private final ResourceManager resources;
    private final RegistryAccess.Frozen registryAccess;
    private final RecipeManager recipes;
    private final ServerAdvancementManager advancements;

    private ReloadableServerResources(ResourceManager resources, RegistryAccess.Frozen registryAccess, RecipeManager recipes,
                                      ServerAdvancementManager advancements) {
        this.resources = resources;
        this.registryAccess = registryAccess;
        this.recipes = recipes;
        this.advancements = advancements;
    }

    public ResourceManager resources() { return resources; }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public RecipeManager recipes() { return recipes; }
    public ServerAdvancementManager advancements() { return advancements; }

    /** The dimensions: the level stems of the data, the overworld first. */
    public Map<ResourceKey<Level>, LevelStem> dimensions() {
        Map<ResourceKey<Level>, LevelStem> out = new LinkedHashMap<>();
        Registry<LevelStem> stems = registryAccess.registryOrThrow(Registries.LEVEL_STEM);
        Optional.ofNullable(stems.get(Level.OVERWORLD.location())).ifPresent(s -> out.put(Level.OVERWORLD, s));
        for (ResourceKey<LevelStem> key : stems.registryKeySet())
            out.putIfAbsent(ResourceKey.create(Registries.DIMENSION, key.location()), stems.get(key));
        return out;
    }

    public static ReloadableServerResources load() {
        // Data comes only from the classpath's data/ folder, unlike the game, which loads the
        // vanilla pack and the world's datapacks through a pack repository.
        ResourceManager resources = ResourceManager.ofClasspath("data");
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        for (VanillaRegistry<?> v : VANILLA) registries.add(loadRegistry(resources, access(registries), v));
        for (DataPackRegistryEvent.DataPackRegistry<?> dp : ModLoader.dataPackRegistries()) registries.add(loadRegistry(resources, access(registries), dp));
        access(registries).registries().forEach(e -> TagLoader.bind(e.value()));
        Registry<LootTable> lootTables = loadRegistry(resources, access(registries), new VanillaRegistry<>(Registries.LOOT_TABLE, LootTable.DIRECT_CODEC, null));
        lootTables.entrySet().forEach(e -> e.getValue().setLootTableId(e.getKey().location()));
        registries.add(lootTables);
        RegistryAccess.Frozen access = access(registries);

        RecipeManager recipes = new RecipeManager(access);
        recipes.reload(resources);
        ServerAdvancementManager advancements = new ServerAdvancementManager();
        advancements.reload(resources);
        new LootModifierManager(access).reload(resources);
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        // Each listener is reloaded in turn on the calling thread, unlike the game's reload, which
        // runs the listeners' preparation on background executors before applying it.
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(resources);
        return new ReloadableServerResources(resources, access, recipes, advancements);
    }

    private static RegistryAccess.Frozen access(List<Registry<?>> registries) {
        return new RegistryAccess.ImmutableRegistryAccess(List.copyOf(registries));
    }

    private static <T> Registry<T> loadRegistry(ResourceManager resources, RegistryAccess lookup, DataPackRegistryEvent.DataPackRegistry<T> dp) {
        return loadRegistry(resources, lookup, new VanillaRegistry<>(dp.key(), dp.codec(), null));
    }

    /** The bootstrap's entries, then the data's files under data/ns/&lt;the registry's folder&gt;. */
    private static <T> Registry<T> loadRegistry(ResourceManager resources, RegistryAccess lookup, VanillaRegistry<T> spec) {
        MappedRegistry<T> registry = new MappedRegistry<>(spec.key());
        HolderLookup.Provider loading = loadingLookup(lookup, registry);
        // Vanilla's entries come from running the bootstrap code here, whereas the game reads them
        // as JSON from its built-in datapack and runs these bootstraps in its data generation.
        if (spec.bootstrap() != null) spec.bootstrap().run(new BootstrapContext<>() {
            @Override public Holder.Reference<T> register(ResourceKey<T> key, T value) { return registry.register(key, value); }

            @Override public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> key) { return loading.lookupOrThrow(key); }
        });
        String folder = Registries.elementsDirPath(spec.key());
        var ops = loading.createSerializationContext(JsonOps.INSTANCE);
        resources.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            String p = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), p.substring(folder.length() + 1, p.length() - 5));
            // A file that fails to decode is logged and left out, and keys the data names but
            // never defines are only logged below; the game's registry loader instead gathers such
            // errors and fails the load.
            spec.codec().parse(ops, readJson(res, file))
                    .ifSuccess(value -> registry.register(ResourceKey.create(spec.key(), id), value))
                    .ifError(err -> LOGGER.error("Couldn't decode {} {}: {}", spec.key().location(), id, err.message()));
        });
        if (!registry.unboundKeys().isEmpty()) LOGGER.error("Missing {} entries named by the data: {}", spec.key().location(), registry.unboundKeys());
        return registry;
    }

    /**
     * The registries as the data being loaded sees them, as vanilla's loader: the registry being loaded may name
     * its entries before they are read (self and forward references), and tags are named before they are bound.
     */
    @SuppressWarnings("unchecked")
    private static HolderLookup.Provider loadingLookup(RegistryAccess lookup, MappedRegistry<?> loading) {
        return new HolderLookup.Provider() {
            @Override public Stream<ResourceKey<? extends Registry<?>>> listRegistries() {
                return Stream.concat(lookup.listRegistries(), Stream.of(loading.key()));
            }

            @Override public <S> Optional<HolderLookup.RegistryLookup<S>> lookup(ResourceKey<? extends Registry<? extends S>> key) {
                Registry<S> target = key.equals(loading.key()) ? (Registry<S>) loading : lookup.<S>registry(key).orElse(null);
                if (target == null) return Optional.empty();
                HolderLookup.RegistryLookup<S> plain = target.asLookup();
                if (!(target instanceof MappedRegistry<S> mapped)) return Optional.of(plain);
                return Optional.of(new HolderLookup.RegistryLookup<>() {
                    @Override public ResourceKey<? extends Registry<? extends S>> key() { return plain.key(); }
                    @Override public Stream<Holder.Reference<S>> listElements() { return plain.listElements(); }
                    @Override public Stream<HolderSet.Named<S>> listTags() { return plain.listTags(); }
                    @Override public Optional<Holder.Reference<S>> get(ResourceKey<S> k) {
                        return target == loading ? Optional.of(mapped.getOrCreateHolderOrThrow(k)) : mapped.getHolder(k);
                    }
                    @Override public Optional<HolderSet.Named<S>> get(TagKey<S> tag) { return Optional.of(mapped.getOrCreateTag(tag)); }
                });
            }
        };
    }

    private static JsonElement readJson(Resource res, ResourceLocation file) {
        try (Reader r = res.openAsReader()) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't read " + file, e);
        }
    }
}
