/*
 * Keeps, across restarts, where each laced mirror waiting for its twin stands, keyed by pair id.
 * MirrorLogic reads it with waiting, stores a new anchor with put and drops the entry with remove
 * once linked; put and remove mark the data dirty so the game saves it.
 */
package dev.privera.home.decor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-wide waiting room for laced mirrors whose twin is not placed yet.
 * It is stored on the overworld so twins in any dimension find each other.
 */
public class MirrorPairs extends SavedData {
    /**
     * Key of the saved data file in the overworld's data storage.
     */
    private static final String NAME = "privera_mirror_pairs";
    private final Map<UUID, GlobalPos> waiting = new HashMap<>();

    public static MirrorPairs get(MinecraftServer server) {
        // Always the overworld's storage, so every caller, whatever its level, gets the same
        // instance; computeIfAbsent loads it from disk or creates an empty one.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MirrorPairs::new, MirrorPairs::load, null), NAME);
    }

    public GlobalPos waiting(UUID pair) {
        return waiting.get(pair);
    }

    /**
     * Replaces any earlier anchor for the same id.
     */
    public void put(UUID pair, GlobalPos mirror) {
        waiting.put(pair, mirror);
        setDirty();
    }

    public void remove(UUID pair) {
        // Marks dirty only if an entry was actually removed.
        if (waiting.remove(pair) != null) setDirty();
    }

    private static MirrorPairs load(CompoundTag tag, HolderLookup.Provider registries) {
        MirrorPairs data = new MirrorPairs();
        CompoundTag list = tag.getCompound("waiting");
        for (String key : list.getAllKeys()) {
            // Each key is the pair id as a string; an entry whose position fails to decode is
            // skipped.
            GlobalPos.CODEC.parse(NbtOps.INSTANCE, list.get(key)).result()
                    .ifPresent(p -> data.waiting.put(UUID.fromString(key), p));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag list = new CompoundTag();
        // Positions that fail to encode are left out of the saved tag.
        waiting.forEach((id, pos) -> GlobalPos.CODEC.encodeStart(NbtOps.INSTANCE, pos).result()
                .ifPresent(encoded -> list.put(id.toString(), encoded)));
        tag.put("waiting", list);
        return tag;
    }
}
