/*
 * Holds the complete state of one road run and round-trips it through NBT. The constructor builds
 * the room layout from slot and seed and creates one Trial per room, so a run has its trials
 * before load() overlays saved trial data on them. Game logic reads and flips the mutable fields
 * (state, boss flags, crumble limit, populated sectors) through the accessors. save() writes every
 * field except the layout, which load() regenerates from the same slot and seed.
 */
package dev.privera.witchroad;

import dev.privera.block.ModBlocks;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.trial.Trial;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * One running Estrada das Bruxas: the layout, who's inside, the trial in each
 * room, and the boss progression.
 */
public class RoadRun {

    /**
     * Run phases; save() stores the constant name and load() reads it back with valueOf, so
     * renaming a constant breaks existing saves.
     */
    public enum State { TRIALS, BOSS, EXIT, DONE }

    private final UUID id;
    private final ResourceKey<Level> dimension;
    private final BlockPos core;
    private final long seed;
    private final int slot;
    private final int roadNumber;
    private final UUID leader;
    /**
     * Everyone who entered, in join order; alive and escaped are separate sets over the same
     * UUIDs, and the constructor seeds alive with all of them.
     */
    private final List<UUID> participants = new ArrayList<>();
    private final Set<UUID> alive = new LinkedHashSet<>();
    private final Set<UUID> escaped = new LinkedHashSet<>();

    /**
     * Only specialties given a representation are stored; representation() falls back to EFFIGY
     * for the rest, and load() restores just the keys present in the tag.
     */
    private final Map<Specialty, Representation> reps = new EnumMap<>(Specialty.class);
    private final double difficulty;
    private final boolean damned;

    private State state = State.TRIALS;
    private boolean failed;

    private final List<UUID> bosses = new ArrayList<>();
    private boolean bossSpawned;
    private boolean arenaOpen;
    private long exitAt;

    private int crumbleBelow;   // sectors below this index crumble...
    private long crumbleAt;     // ...once this tick is reached

    private int salemSpawned;

    private int populated; // bitmask of populated sectors

    /**
     * Raw long values kept across saves as one LongArrayTag; the hash set drops duplicates.
     */
    private final LongOpenHashSet placed = new LongOpenHashSet();

    /** Trials of this run, keyed by room index. */
    private final Map<Integer, Trial> trials = new HashMap<>();
    private RoadLayout layout; // cached; derived from (slot, seed), never saved

    private boolean manual;

    public RoadRun(UUID id, ResourceKey<Level> dimension, BlockPos core, long seed,
                   int slot, int roadNumber, UUID leader, List<UUID> participants,
                   Map<Specialty, Representation> reps, double difficulty, boolean damned) {
        this.id = id;
        this.dimension = dimension;
        // immutable() protects the stored position if a caller passes a MutableBlockPos and then
        // moves it.
        this.core = core.immutable();
        this.seed = seed;
        this.slot = slot;
        this.roadNumber = roadNumber;
        this.leader = leader;
        this.participants.addAll(participants);
        this.alive.addAll(participants);
        this.reps.putAll(reps);
        this.difficulty = difficulty;
        this.damned = damned;
        // one trial per room of the layout
        for (RoadLayout.Room room : layout().rooms()) {
            // Calling layout() here builds the cached layout from slot and seed, which is why
            // those fields are assigned before this loop.
            trials.put(room.index(), Trial.create(this, room));
        }
    }

    public boolean manual() { return manual; }
    public void setManual(boolean manual) { this.manual = manual; }

    public UUID id() { return id; }
    public ResourceKey<Level> dimension() { return dimension; }
    public BlockPos core() { return core; }
    public long seed() { return seed; }
    public int slot() { return slot; }
    public int roadNumber() { return roadNumber; }
    public UUID leader() { return leader; }
    public List<UUID> participants() { return participants; }
    public boolean isParticipant(Player player) { return participants.contains(player.getUUID()); }
    public Set<UUID> alive() { return alive; }
    public boolean isAlive(Player player) { return alive.contains(player.getUUID()); }
    public Set<UUID> escaped() { return escaped; }

    /**
     * Never returns null for a specialty missing from reps: the default is EFFIGY.
     */
    public Representation representation(Specialty s) {
        return reps.getOrDefault(s, Representation.EFFIGY);
    }
    public Map<Specialty, Representation> representations() { return reps; }
    public double difficulty() { return difficulty; }
    public boolean damned() { return damned; }

    public State state() { return state; }
    public void setState(State state) { this.state = state; }
    public boolean failed() { return failed; }
    public void setFailed(boolean failed) { this.failed = failed; }
    public List<UUID> bosses() { return bosses; }
    public boolean bossSpawned() { return bossSpawned; }
    public void setBossSpawned(boolean spawned) { this.bossSpawned = spawned; }
    public boolean arenaOpen() { return arenaOpen; }
    public void setArenaOpen(boolean open) { this.arenaOpen = open; }
    public long exitAt() { return exitAt; }
    public void setExitAt(long tick) { this.exitAt = tick; }
    public int crumbleBelow() { return crumbleBelow; }
    public long crumbleAt() { return crumbleAt; }
    /** Arma o desmoronamento; devolve false se já há um limite igual ou mais fundo. */
    public boolean crumble(int below, long at) {
        // Only a deeper limit wins: with crumbleBelow 0, crumble(3, 1000) arms sectors 0 to 2 for
        // tick 1000, a later crumble(2, 500) returns false and leaves tick 1000, while crumble(5,
        // 800) replaces both limit and tick.
        if (below <= crumbleBelow) return false;
        this.crumbleBelow = below;
        this.crumbleAt = at;
        return true;
    }
    public boolean isCrumbled(int sector, long now) {
        // Negative sectors never count; with the zero limit a new run starts with, no sector
        // crumbles whatever the tick.
        return sector >= 0 && sector < crumbleBelow && now >= crumbleAt;
    }
    public int salemSpawned() { return salemSpawned; }
    public void setSalemSpawned(int n) { this.salemSpawned = n; }
    /**
     * One bit per sector index in an int, so only indices 0 to 31 get their own bit; save() and
     * load() keep the mask as a single int.
     */
    public boolean isPopulated(int sector) { return (populated & (1 << sector)) != 0; }
    public void setPopulated(int sector) { populated |= 1 << sector; }
    public LongOpenHashSet placed() { return placed; }

    public synchronized RoadLayout layout() {
        // Lazy and synchronized so concurrent callers share one RoadLayout; since it depends only
        // on slot and seed it is rebuilt identically after load.
        if (layout == null) layout = new RoadLayout(slot, seed);
        return layout;
    }

    // ---- trials ----

    public Trial trial(int roomIndex) { return trials.get(roomIndex); }
    public List<Trial> trials() {
        // Walks the layout's room list rather than the HashMap, so the result follows room order,
        // which HashMap iteration would not guarantee.
        List<Trial> out = new ArrayList<>();
        for (RoadLayout.Room r : layout().rooms()) out.add(trials.get(r.index()));
        return out;
    }
    public Trial trial(Specialty s) {
        RoadLayout.Room r = layout().roomFor(s);
        // Null when the layout has no room for that specialty.
        return r == null ? null : trials.get(r.index());
    }
    /**
     * allMatch over an empty map is true, so a layout with no rooms counts as all done.
     */
    public boolean allTrialsDone() { return trials.values().stream().allMatch(Trial::isCompleted); }

    /** Opens the room's exit: clears the seal blocks on its exit positions. */
    public void openExit(ServerLevel level, int roomIndex) {
        for (long l : layout().exitOf(roomIndex)) {
            BlockPos p = BlockPos.of(l);
            // Only seal blocks are cleared; anything else standing on an exit position is left as
            // is, so calling this twice does nothing more.
            if (level.getBlockState(p).is(ModBlocks.SELO_DO_CAMINHO.get())) {
                // UPDATE_ALL notifies neighbours and sends the change to clients.
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    public List<ServerPlayer> onlineParticipants(ServerLevel level) {
        List<ServerPlayer> out = new ArrayList<>();
        for (UUID u : participants) {
            // Looked up through the server's player list, so participants online in any dimension
            // are returned, not only those in level.
            ServerPlayer p = level.getServer().getPlayerList().getPlayer(u);
            if (p != null) out.add(p);
        }
        return out;
    }

    /** Only alma vivas inside the road's land - espectadores fora do mapa nao contam. */
    public List<ServerPlayer> playersInside(ServerLevel road) {
        List<ServerPlayer> out = new ArrayList<>();
        for (UUID u : alive) {
            ServerPlayer p = road.getServer().getPlayerList().getPlayer(u);
            // All four checks are needed: online, on this very level instance, not dead, and
            // within the layout bounds; players elsewhere are dropped.
            if (p != null && p.level() == road && p.isAlive() && layout().inside(p.blockPosition())) out.add(p);
        }
        return out;
    }

    // ---- nbt ----

    private static ListTag uuids(Iterable<UUID> list) {
        ListTag out = new ListTag();
        for (UUID u : list) out.add(NbtUtils.createUUID(u));
        return out;
    }

    private static List<UUID> uuids(CompoundTag tag, String key) {
        List<UUID> out = new ArrayList<>();
        // Reads entries as int-array tags, the form NbtUtils.createUUID writes; a missing key
        // yields an empty list.
        for (Tag t : tag.getList(key, Tag.TAG_INT_ARRAY)) out.add(NbtUtils.loadUUID(t));
        return out;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", id);
        tag.putString("dimension", dimension.location().toString());
        tag.put("core", NbtUtils.writeBlockPos(core));
        tag.putLong("seed", seed);
        tag.putInt("slot", slot);
        tag.putInt("road", roadNumber);
        tag.putUUID("leader", leader);
        tag.put("participants", uuids(participants));
        tag.put("alive", uuids(alive));
        tag.put("escaped", uuids(escaped));
        CompoundTag r = new CompoundTag();
        // Keys are Specialty ids and values enum names, matched by load() via
        // Representation.byName.
        reps.forEach((k, v) -> r.putString(k.id(), v.name()));
        tag.put("reps", r);
        tag.putDouble("difficulty", difficulty);
        tag.putBoolean("damned", damned);
        tag.putString("state", state.name());
        tag.putBoolean("failed", failed);
        tag.put("bosses", uuids(bosses));
        tag.putBoolean("boss_spawned", bossSpawned);
        tag.putBoolean("arena_open", arenaOpen);
        tag.putLong("exit_at", exitAt);
        tag.putInt("crumble_below", crumbleBelow);
        tag.putLong("crumble_at", crumbleAt);
        tag.putInt("salem_spawned", salemSpawned);
        tag.putInt("populated", populated);
        tag.put("placed", new LongArrayTag(placed.toLongArray()));
        CompoundTag ts = new CompoundTag();
        // Trial indices become string keys because CompoundTag keys are strings; load() looks them
        // up with String.valueOf again.
        trials.forEach((k, v) -> ts.put(String.valueOf(k), v.save()));
        tag.put("trials", ts);
        return tag;
    }

    public static RoadRun load(CompoundTag tag) {
        if (!tag.contains("slot")) return null; // sem slot não há como reconstruir o layout
        Map<Specialty, Representation> reps = new EnumMap<>(Specialty.class);
        CompoundTag r = tag.getCompound("reps");
        for (Specialty s : Specialty.values()) {
            if (r.contains(s.id())) reps.put(s, Representation.byName(r.getString(s.id())));
        }
        // Constructing the run recreates the layout and fresh trials from seed and slot; core
        // falls back to BlockPos.ZERO when absent.
        RoadRun run = new RoadRun(tag.getUUID("id"),
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("dimension"))),
                NbtUtils.readBlockPos(tag, "core").orElse(BlockPos.ZERO), tag.getLong("seed"),
                tag.getInt("slot"), tag.getInt("road"), tag.getUUID("leader"), uuids(tag, "participants"), reps,
                tag.getDouble("difficulty"), tag.getBoolean("damned"));
        // The constructor filled alive with every participant, so it is cleared before the saved
        // survivors replace it.
        run.alive.clear();
        run.alive.addAll(uuids(tag, "alive"));
        run.escaped.addAll(uuids(tag, "escaped"));
        run.state = State.valueOf(tag.getString("state"));
        run.failed = tag.getBoolean("failed");
        run.bosses.addAll(uuids(tag, "bosses"));
        run.bossSpawned = tag.getBoolean("boss_spawned");
        run.arenaOpen = tag.getBoolean("arena_open");
        run.exitAt = tag.getLong("exit_at");
        run.crumbleBelow = tag.getInt("crumble_below");
        run.crumbleAt = tag.getLong("crumble_at");
        run.salemSpawned = tag.getInt("salem_spawned");
        run.populated = tag.getInt("populated");
        for (long l : tag.getLongArray("placed")) run.placed.add(l);
        CompoundTag ts = tag.getCompound("trials");
        // Iterates the freshly created trials, not the tag: saved entries for rooms the layout
        // does not have are ignored, and trials with no saved entry keep their initial state.
        run.trials.forEach((k, v) -> {
            if (ts.contains(String.valueOf(k))) v.load(ts.getCompound(String.valueOf(k)));
        });
        return run;
    }
}
