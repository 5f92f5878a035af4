/*
 * Keeps the coven registry as world saved data in the overworld's data storage under NAME. get
 * loads or creates the instance, and load and save turn the coven map into an NBT list of
 * compounds holding id, name and member UUIDs and back. create, join and leave change the map and
 * call setDirty so the storage writes it out. create and join call leave first, so a member is
 * dropped from any earlier coven before being added; covenOf finds a member's coven by scanning
 * every coven.
 */
package dev.privera.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Registro persistente dos coventos de bruxos. */
public class CovenData extends SavedData {

    public static final String NAME = "privera_covens";

    public record Coven(UUID id, String name, List<UUID> members) {
        public UUID elder() {
            // The elder is the first member in list order, which is the first id passed to create;
            // it is null for an empty list.
            return members.isEmpty() ? null : members.get(0);
        }
    }

    private final Map<UUID, Coven> covens = new HashMap<>();

    public static CovenData get(MinecraftServer server) {
        // computeIfAbsent builds the data with load when a saved copy exists, or with the empty
        // constructor otherwise.
        return server.overworld().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(CovenData::new, CovenData::load, null), NAME);
    }

    public static CovenData load(CompoundTag tag, HolderLookup.Provider provider) {
        CovenData data = new CovenData();
        for (Tag t : tag.getList("covens", Tag.TAG_COMPOUND)) {
            CompoundTag ct = (CompoundTag) t;
            UUID id = ct.getUUID("id");
            List<UUID> members = new ArrayList<>();
            // Members are read as int-array tags, the form NbtUtils.createUUID writes in save.
            for (Tag m : ct.getList("members", Tag.TAG_INT_ARRAY)) {
                members.add(NbtUtils.loadUUID(m));
            }
            data.covens.put(id, new Coven(id, ct.getString("name"), members));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (Coven c : covens.values()) {
            CompoundTag ct = new CompoundTag();
            ct.putUUID("id", c.id());
            ct.putString("name", c.name());
            ListTag members = new ListTag();
            for (UUID m : c.members()) members.add(NbtUtils.createUUID(m));
            ct.put("members", members);
            list.add(ct);
        }
        tag.put("covens", list);
        return tag;
    }

    public Coven create(String name, List<UUID> members) {
        // Membros saem dos coventos anteriores antes de formar o novo.
        for (UUID m : members) leave(m);
        // The ids are copied into a new mutable list, which join and leave then change directly
        // through members().
        Coven coven = new Coven(UUID.randomUUID(), name, new ArrayList<>(members));
        covens.put(coven.id(), coven);
        setDirty();
        return coven;
    }

    /** Adiciona um membro se houver vaga. */
    public boolean join(Coven coven, UUID member, int max) {
        // Someone already in this coven counts as success even when the coven is full.
        if (coven.members().contains(member)) return true;
        if (coven.members().size() >= max) return false;
        leave(member);
        coven.members().add(member);
        setDirty();
        return true;
    }

    public Coven get(UUID id) {
        return id == null ? null : covens.get(id);
    }

    public Coven covenOf(UUID member) {
        for (Coven c : covens.values()) {
            if (c.members().contains(member)) return c;
        }
        return null;
    }

    public void leave(UUID member) {
        Coven c = covenOf(member);
        if (c == null) return;
        c.members().remove(member);
        // When the last member leaves, the coven is deleted, so a coven in the map always has at
        // least one member.
        if (c.members().isEmpty()) covens.remove(c.id());
        setDirty();
    }

    public int size() {
        return covens.size();
    }
}
