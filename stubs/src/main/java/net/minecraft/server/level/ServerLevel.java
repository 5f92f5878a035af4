// Host stand-in, not the real ServerLevel: only what the mod calls, written from its calls.
package net.minecraft.server.level;

import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * A level on the server: the world helper's Level (blocks, block entities, entities, time, weather)
 * plus its server, its players, saved data, forced chunks, and its tick, which ticks time and
 * weather, scheduled ticks, block entities and every entity (EntityTickEvent.Pre/Post around each).
 */
public class ServerLevel extends Level implements net.minecraft.world.level.WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Set<ChunkPos> forcedChunks = new HashSet<>();
    private final StructureManager structureManager = new StructureManager(this);

    public ServerLevel(MinecraftServer server, ServerLevelData levelData, ResourceKey<Level> dimension, LevelStem stem) {
        super(levelData, dimension, server.registryAccess(), stem.type(), false);
        this.server = server;
        NoiseGeneratorSettings noise = server.registryAccess().registryOrThrow(Registries.NOISE_SETTINGS).getOptional(NoiseGeneratorSettings.OVERWORLD)
                .orElseGet(() -> new NoiseGeneratorSettings(stem.generator().getSeaLevel(), Blocks.STONE.defaultBlockState(), Blocks.AIR.defaultBlockState()));
        this.chunkSource = new ServerChunkCache(this, stem.generator(), RandomState.create(noise, null, getSeed()));
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    @Override
    public long getSeed() {
        return server.getWorldData().worldGenOptions().seed();
    }

    // ---- players ----

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players()) if (filter.test(p)) out.add(p);
        return out;
    }

    public ServerPlayer getRandomPlayer() {
        List<ServerPlayer> alive = getPlayers(Entity::isAlive);
        return alive.isEmpty() ? null : alive.get(random.nextInt(alive.size()));
    }

    /** A player joining the server appears here. */
    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public void addRespawnedPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    /** A player (or entity) arriving from another level. */
    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    /** The player leaves the level for good (logging out, or replaced on respawn). */
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        getAllEntities(); // drops it from the storage now: the respawned player takes its id at once
    }

    // ---- entities ----

    /** A new entity enters the level, unless an EntityJoinLevelEvent listener refuses it; the players in range start seeing it. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled() || !super.addFreshEntity(entity)) return false;
        chunkSource.addEntity(entity);
        return true;
    }

    /** To one player, when it is near enough to see them (32 blocks, 512 when long distance): whether it was. */
    public boolean sendParticles(ServerPlayer player, ParticleOptions particle, boolean longDistance, double x, double y, double z,
                                 int count, double dx, double dy, double dz, double speed) {
        double range = longDistance ? 512 : 32;
        if (player.level() != this || player.distanceToSqr(x, y, z) >= range * range) return false;
        if (player.connection != null) {
            player.connection.send(new ClientboundLevelParticlesPacket(particle, longDistance, x, y, z, (float) dx, (float) dy,
                    (float) dz, (float) speed, count));
        }
        return true;
    }

    /** To the players within 32 blocks; the count of them. */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int seen = 0;
        for (ServerPlayer p : players()) if (sendParticles(p, particle, false, x, y, z, count, dx, dy, dz, speed)) seen++;
        return seen;
    }

    // ---- chunks, spawn, time ----

    public boolean setChunkForced(int x, int z, boolean forced) {
        ChunkPos pos = new ChunkPos(x, z);
        return forced ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    /** Every chunk of the flat world is loaded, and its entities with it. */
    public boolean areEntitiesLoaded(long chunkPos) {
        return true;
    }

    public StructureTemplateManager getStructureManager() {
        return server.getStructureManager();
    }

    /**
     * The nearest position (ring by ring outwards, {@code horizontalStep} apart, every {@code verticalStep}
     * blocks up the level's height) whose biome passes the filter, or null within the radius.
     */
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos from, int radius, int horizontalStep, int verticalStep) {
        int step = Math.max(1, horizontalStep);
        for (int ring = 0; ring * step <= radius; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    for (int y = getMinBuildHeight(); y < getMaxBuildHeight(); y += Math.max(1, verticalStep)) {
                        BlockPos at = new BlockPos(from.getX() + dx * step, y, from.getZ() + dz * step);
                        Holder<Biome> biome = getBiome(at);
                        if (filter.test(biome)) return Pair.of(at, biome);
                    }
                }
            }
        }
        return null;
    }

    public boolean isRaided(BlockPos pos) {
        return false;
    }

    public boolean isPositionEntityTicking(BlockPos pos) {
        return true;
    }

    // ---- ticking ----

    /** Weather and time, scheduled and random block ticks (the Level's), who sees which entity, every entity, then the block entities. */
    public void tick(BooleanSupplier hasTimeLeft) {
        advanceWeatherCycle();
        tickTime();
        tickBlockTicks();
        tickRandomBlocks();
        chunkSource.tick();
        for (Entity e : getAllEntities()) {
            if (e.isRemoved() || e.isPassenger()) continue;
            tickNonPassenger(e);
        }
        tickBlockEntities();
    }

    private void tickNonPassenger(Entity entity) {
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
            entity.setOldPosAndRot();
            entity.tickCount++;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (Entity passenger : List.copyOf(entity.getPassengers())) tickPassenger(entity, passenger);
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) {
            passenger.stopRiding();
            return;
        }
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(passenger)).isCanceled()) {
            passenger.setOldPosAndRot();
            passenger.tickCount++;
            passenger.rideTick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(passenger));
        }
        for (Entity p : List.copyOf(passenger.getPassengers())) tickPassenger(passenger, p);
    }
}
