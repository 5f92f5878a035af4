/*
 * Persists road runs, queued demolitions and a slot counter as saved data in the overworld's data
 * storage. `get` returns the stored instance, reading it through `load` on first access. `save`
 * writes back the same three keys that `load` reads. Mutators call `setDirty` so the storage
 * rewrites the data. `runs()` and `demolitions()` return the live lists, so edits made through
 * them are not marked dirty.
 */
package dev.privera.witchroad;

import dev.privera.Privera;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Stored runs, queued demolitions and the slot counter. */
public class RoadData extends SavedData {

    public static final String NAME = "privera_roads";

    private final List<RoadRun> runs = new ArrayList<>();
    /** Queued demolitions, each stored as {slot, seed, 0L} when added. */
    private final List<long[]> demolitions = new ArrayList<>();
    private int nextSlot = 1;

    public static RoadData get(MinecraftServer server) {
        // Reads the saved "privera_roads" data through `load` if it exists, otherwise starts from
        // an empty `RoadData`; later calls get the same instance.
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(RoadData::new, RoadData::load), NAME);
    }

    public static RoadData load(CompoundTag tag, HolderLookup.Provider provider) {
        RoadData data = new RoadData();
        for (Tag t : tag.getList("runs", Tag.TAG_COMPOUND)) {
            RoadRun run = RoadRun.load((CompoundTag) t);
            // A null from `RoadRun.load` drops that entry with a warning instead of failing the
            // whole load.
            if (run == null) {
                Privera.LOGGER.warn("Run do Caminho antigo (embaixo do altar) descartada ao carregar");
                continue;
            }
            data.runs.add(run);
        }
        for (Tag t : tag.getList("demolitions", Tag.TAG_LONG_ARRAY)) {
            long[] d = ((LongArrayTag) t).getAsLongArray();
            // Entries that are not exactly three longs are skipped without a log.
            if (d.length == 3) data.demolitions.add(d);
        }
        // Slot numbers start at 1.
        data.nextSlot = Math.max(1, tag.getInt("next_slot"));
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (RoadRun r : runs) list.add(r.save());
        tag.put("runs", list);
        ListTag dem = new ListTag();
        for (long[] d : demolitions) dem.add(new LongArrayTag(d));
        tag.put("demolitions", dem);
        tag.putInt("next_slot", nextSlot);
        return tag;
    }

    public List<RoadRun> runs() { return runs; }

    public void add(RoadRun run) { runs.add(run); setDirty(); }
    public void remove(RoadRun run) { runs.remove(run); setDirty(); }

    public RoadRun byId(UUID id) {
        // Linear scan; returns the first run with a matching id, or null if none matches.
        for (RoadRun r : runs) if (r.id().equals(id)) return r;
        return null;
    }

    public int allocateSlot() {
        setDirty();
        // Post-increment returns the current value, then advances it: on fresh data the first call
        // gives 1 and the next gives 2.
        return nextSlot++;
    }

    public List<long[]> demolitions() { return demolitions; }
    /**
     * The int slot widens to long to fit the array, and 0L fills the third element.
     */
    public void demolish(int slot, long seed) { demolitions.add(new long[]{slot, seed, 0L}); setDirty(); }
}
