// Host stand-in, not the real LootTableProvider: only what the mod calls, written from its calls.
package net.minecraft.data.loot;

import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/**
 * Runs its sub-providers and writes each table they make to data/&lt;ns&gt;/loot_table/&lt;path&gt;.json through
 * the loot table codec, with the sub-provider's parameter set as the table's type.
 */
public class LootTableProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables, List<SubProviderEntry> subProviders,
                             CompletableFuture<HolderLookup.Provider> registries) {
        this.pathProvider = output.createRegistryElementsPathProvider(Registries.LOOT_TABLE);
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenCompose(provider -> {
            Map<ResourceKey<LootTable>, LootTable> tables = new LinkedHashMap<>();
            for (SubProviderEntry entry : subProviders) {
                entry.provider().apply(provider).generate((key, builder) -> {
                    // Vanilla also gives each table a random sequence named after its id; this
                    // stub sets only the parameter set.
                    if (tables.put(key, builder.setParamSet(entry.paramSet()).build()) != null)
                        throw new IllegalStateException("Duplicate loot table " + key.location());
                });
            }
            // Vanilla validates every table, including references and parameters, and fails on any
            // problem; this stub checks only that the required tables exist.
            for (ResourceKey<LootTable> required : requiredTables)
                if (!tables.containsKey(required)) throw new IllegalStateException("Missing built-in table: " + required.location());
            var ops = provider.createSerializationContext(JsonOps.INSTANCE);
            List<CompletableFuture<?>> futures = new ArrayList<>();
            tables.forEach((key, table) -> futures.add(DataProvider.saveStable(output,
                    LootTable.DIRECT_CODEC.encodeStart(ops, table).getOrThrow(), pathProvider.json(key.location()))));
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Loot Tables";
    }

    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider, LootContextParamSet paramSet) {
    }
}
