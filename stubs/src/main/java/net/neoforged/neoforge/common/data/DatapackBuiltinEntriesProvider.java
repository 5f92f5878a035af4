// Host stand-in, not the real DatapackBuiltinEntriesProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Runs a RegistrySetBuilder's bootstraps on top of the given registries and writes each new entry of the
 * given namespaces to data/&lt;ns&gt;/&lt;registry folder&gt;/&lt;path&gt;.json through its data pack registry's codec.
 */
public class DatapackBuiltinEntriesProvider implements DataProvider {
    /** Vanilla's and NeoForge's data pack registries the stand-in knows, with the codec of their files. */
    private static final Map<ResourceKey<? extends Registry<?>>, Codec<?>> VANILLA_CODECS = Map.of(
            Registries.DAMAGE_TYPE, DamageType.CODEC,
            Registries.ENCHANTMENT, Enchantment.DIRECT_CODEC,
            Registries.BIOME, Biome.DIRECT_CODEC,
            Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC,
            Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC,
            Registries.STRUCTURE, Structure.DIRECT_CODEC,
            Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC,
            Registries.DIMENSION_TYPE, DimensionType.DIRECT_CODEC,
            Registries.LEVEL_STEM, LevelStem.CODEC,
            NeoForgeRegistries.Keys.BIOME_MODIFIERS, BiomeModifier.DIRECT_CODEC);

    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registryProvider;
    private final List<ResourceKey<? extends Registry<?>>> registries;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                          RegistrySetBuilder datapackEntriesBuilder, Set<String> modIds) {
        this.output = output;
        this.registries = datapackEntriesBuilder.getEntryKeys();
        this.modIds = modIds;
        this.registryProvider = registries.thenApply(base -> datapackEntriesBuilder.build((RegistryAccess) base));
    }

    /** The given registries with the builder's entries added. */
    public CompletableFuture<HolderLookup.Provider> getRegistryProvider() {
        return registryProvider;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registryProvider.thenCompose(provider -> {
            var ops = provider.createSerializationContext(JsonOps.INSTANCE);
            Map<ResourceKey<? extends Registry<?>>, Codec<?>> codecs = new HashMap<>(VANILLA_CODECS);
            for (DataPackRegistryEvent.DataPackRegistry<?> dp : ModLoader.dataPackRegistries()) codecs.put(dp.key(), dp.codec());
            List<CompletableFuture<?>> futures = new ArrayList<>();
            for (ResourceKey<? extends Registry<?>> key : registries) {
                Codec<?> codec = codecs.get(key);
                // A builder entry in any registry that is neither in this table nor registered by
                // a mod fails the whole run here. NeoForge's provider writes entries of every data
                // pack registry the game knows, such as trim patterns.
                if (codec == null) throw new IllegalStateException("No data pack codec for registry " + key.location());
                PackOutput.PathProvider paths = output.createRegistryElementsPathProvider(key);
                provider.lookupOrThrow(key).listElements()
                        .filter(h -> modIds.contains(h.key().location().getNamespace()))
                        .forEach(h -> futures.add(DataProvider.saveStable(cache, encode(codec, h, ops), paths.json(h.key().location()))));
            }
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> com.google.gson.JsonElement encode(Codec<T> codec, Holder<?> holder, com.mojang.serialization.DynamicOps<com.google.gson.JsonElement> ops) {
        return codec.encodeStart(ops, (T) holder.value()).getOrThrow(e -> new IllegalStateException("Couldn't encode " + holder + ": " + e));
    }

    @Override
    public String getName() {
        return "Registries";
    }
}
