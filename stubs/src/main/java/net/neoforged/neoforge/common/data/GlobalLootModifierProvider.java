// Host stand-in, not the real GlobalLootModifierProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

/**
 * Writes each modifier the subclass adds to data/&lt;modid&gt;/loot_modifiers/&lt;name&gt;.json (through the
 * modifiers' codec) and lists them all in data/neoforge/loot_modifiers/global_loot_modifiers.json.
 */
public abstract class GlobalLootModifierProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registriesLookup;
    private final String modid;
    private final Map<String, IGlobalLootModifier> toSerialize = new LinkedHashMap<>();
    protected HolderLookup.Provider registries;

    public GlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modid) {
        this.output = output;
        this.registriesLookup = registries;
        this.modid = modid;
    }

    protected abstract void start();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registriesLookup.thenCompose(provider -> {
            this.registries = provider;
            toSerialize.clear();
            start();
            Path data = output.getOutputFolder(PackOutput.Target.DATA_PACK);
            var ops = provider.createSerializationContext(JsonOps.INSTANCE);
            List<CompletableFuture<?>> futures = new ArrayList<>();
            JsonArray entries = new JsonArray();
            toSerialize.forEach((name, modifier) -> {
                entries.add(modid + ":" + name);
                futures.add(DataProvider.saveStable(cache, IGlobalLootModifier.DIRECT_CODEC.encodeStart(ops, modifier).getOrThrow(),
                        data.resolve(modid).resolve("loot_modifiers").resolve(name + ".json")));
            });
            JsonObject list = new JsonObject();
            // This is always false in this stub. The NeoForge class lets a subclass set it so that
            // this list replaces the lists from lower packs.
            list.addProperty("replace", false);
            list.add("entries", entries);
            futures.add(DataProvider.saveStable(cache, list,
                    data.resolve("neoforge").resolve("loot_modifiers").resolve("global_loot_modifiers.json")));
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    public <T extends IGlobalLootModifier> void add(String modifier, T instance) {
        // Adding a name twice throws here. The NeoForge class instead keeps the later modifier
        // under that name.
        if (toSerialize.put(modifier, instance) != null) throw new IllegalStateException("Duplicate global loot modifier " + modifier);
    }

    @Override
    public String getName() {
        return "Global Loot Modifiers : " + modid;
    }
}
