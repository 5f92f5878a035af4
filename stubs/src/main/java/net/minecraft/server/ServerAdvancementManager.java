// Host stand-in, not the real ServerAdvancementManager: only what the mod calls, written from its calls.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.common.conditions.ICondition;

/** The advancements of the data (data/&lt;ns&gt;/advancement) whose conditions hold, decoded by Advancement.CODEC. */
public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private Map<ResourceLocation, AdvancementHolder> advancements = Map.of();

    public ServerAdvancementManager() {
        super(new Gson(), "advancement");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, AdvancementHolder> out = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            if (json.isJsonObject() && !ICondition.conditionsMatched(JsonOps.INSTANCE, json.getAsJsonObject())) return;
            Advancement.CODEC.parse(JsonOps.INSTANCE, json)
                    .ifSuccess(a -> out.put(id, new AdvancementHolder(id, a)))
                    .ifError(e -> LOGGER.error("Couldn't load advancement {}: {}", id, e.message()));
        });
        // Unlike the game's manager, no parent and child tree of advancements is built and nothing
        // is validated; each decoded advancement stands alone.
        advancements = Collections.unmodifiableMap(out);
    }

    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("Advancements");

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return advancements.values();
    }
}
