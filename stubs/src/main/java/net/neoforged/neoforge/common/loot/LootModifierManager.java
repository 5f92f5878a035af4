// Host stand-in, not the real LootModifierManager: loads the global loot modifiers and applies them to rolled loot.
package net.neoforged.neoforge.common.loot;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * data/&lt;ns&gt;/loot_modifiers/global_loot_modifiers.json lists ("entries") the modifiers in force, each in
 * data/&lt;ns&gt;/loot_modifiers/&lt;path&gt;.json; "replace": true drops the ones listed before it.
 * The last manager loaded is the one applied to every table's loot.
 */
public class LootModifierManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(LootModifierManager.class);
    private static final ResourceLocation LIST = ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifiers");
    private static volatile List<IGlobalLootModifier> active = List.of();

    private final HolderLookup.Provider registries;

    public LootModifierManager(HolderLookup.Provider registries) {
        super(new Gson(), "loot_modifiers");
        this.registries = registries;
    }

    @Override protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Set<ResourceLocation> inForce = new LinkedHashSet<>();
        // The files map holds one JSON per id, taken from the highest pack. So only one
        // global_loot_modifiers list is read, and "replace" has no earlier list to drop. NeoForge
        // reads that file from every pack in order and merges their lists.
        files.forEach((id, json) -> {
            if (!id.equals(LIST)) return;
            var object = json.getAsJsonObject();
            if (object.has("replace") && object.get("replace").getAsBoolean()) inForce.clear();
            object.getAsJsonArray("entries").forEach(e -> inForce.add(ResourceLocation.parse(e.getAsString())));
        });
        DynamicOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (ResourceLocation id : inForce) {
            JsonElement json = files.get(id);
            if (json == null) {
                LOGGER.warn("Global loot modifier {} is listed but has no file", id);
                continue;
            }
            IGlobalLootModifier.DIRECT_CODEC.parse(ops, json).ifSuccess(loaded::add)
                    .ifError(e -> LOGGER.warn("Could not decode global loot modifier {}: {}", id, e.message()));
        }
        active = List.copyOf(loaded);
        LOGGER.info("Loaded {} global loot modifiers", active.size());
    }

    /** Runs the loot through every modifier in force, in list order. */
    public static ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier m : active) loot = m.apply(loot, context);
        return loot;
    }
}
