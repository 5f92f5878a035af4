// Host stand-in, not the real AdvancementProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** Runs the generators and writes each advancement they save to data/&lt;ns&gt;/advancement/&lt;path&gt;.json. */
public class AdvancementProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final ExistingFileHelper existingFileHelper;
    private final List<AdvancementGenerator> subProviders;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                               ExistingFileHelper existingFileHelper, List<AdvancementGenerator> subProviders) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        this.registries = registries;
        this.existingFileHelper = existingFileHelper;
        this.subProviders = List.copyOf(subProviders);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(provider -> {
            Set<net.minecraft.resources.ResourceLocation> seen = new HashSet<>();
            List<CompletableFuture<?>> futures = new ArrayList<>();
            var ops = provider.createSerializationContext(JsonOps.INSTANCE);
            Consumer<AdvancementHolder> out = holder -> {
                if (!seen.add(holder.id())) throw new IllegalStateException("Duplicate advancement " + holder.id());
                futures.add(DataProvider.saveStable(cache, Advancement.CODEC.encodeStart(ops, holder.value()).getOrThrow(),
                        pathProvider.json(holder.id())));
            };
            for (AdvancementGenerator generator : subProviders) generator.generate(provider, out, existingFileHelper);
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Advancements";
    }

    public interface AdvancementGenerator {
        void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver, ExistingFileHelper existingFileHelper);
    }
}
