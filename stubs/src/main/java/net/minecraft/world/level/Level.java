// Host stand-in, not the real Level: only what the mod calls, written from its calls.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.ticks.LevelTicks;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.event.EventHooks;

/**
 * A level: block states by position (air where nothing was set), block entities, entities, scheduled block
 * ticks, time and weather (in its level data), and a record of what only players perceive (sounds, particles,
 * level events). ServerLevel drives each tick through the protected tick pieces here.
 */
public abstract class Level extends net.neoforged.neoforge.attachment.AttachmentHolder implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    private static final int RECORDED_MAX = 256;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final ServerLevelData levelData;
    private final ResourceKey<Level> dimension;
    private final Holder<DimensionType> dimensionType;
    private final RegistryAccess registryAccess;
    private DamageSources damageSources;

    private final Long2ObjectMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    private final Long2IntMap lightEmitters = new Long2IntOpenHashMap();
    private final LongSet randomTickers = new LongOpenHashSet();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final Deque<Recorded> recorded = new ArrayDeque<>();
    private float rainLevel, thunderLevel;

    protected Level(ServerLevelData levelData, ResourceKey<Level> dimension, RegistryAccess registryAccess, Holder<DimensionType> dimensionType, boolean isClientSide) {
        this.levelData = levelData;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
        if (levelData.isRaining()) rainLevel = 1;
        if (levelData.isThundering()) thunderLevel = 1;
    }

    private static ResourceKey<Level> key(String id) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(id)); }

    // --- what the level is

    public ResourceKey<Level> dimension() { return dimension; }

    @Override public DimensionType dimensionType() { return dimensionType.value(); }

    public Holder<DimensionType> dimensionTypeRegistration() { return dimensionType; }

    @Override public RegistryAccess registryAccess() { return registryAccess; }

    public ServerLevelData getLevelData() { return levelData; }

    public GameRules getGameRules() { return levelData.getGameRules(); }

    @Override public RandomSource getRandom() { return random; }

    @Override public boolean isClientSide() { return isClientSide; }

    /** The server running this level; none for a level outside a server. */
    @Override public MinecraftServer getServer() { return null; }

    @Override public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.of(); }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    public abstract RecipeManager getRecipeManager();

    @Override public int getHeight() { return dimensionType().height(); }

    @Override public int getMinBuildHeight() { return dimensionType().minY(); }

    /** The biome everywhere: levels are flat and all of one biome, plains unless a subclass knows better. */
    @Override public Holder<Biome> getBiome(BlockPos pos) { return registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(Biomes.PLAINS); }

    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000; }

    @Override public boolean hasChunk(int x, int z) { return true; }

    /** The chunk's attachment and structure holder, made on first use. */
    public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /** Stand-in helper for the client's copy of a level: every block that is not air, with its position. */
    public void forEachBlock(java.util.function.BiConsumer<BlockPos, BlockState> action) {
        for (var e : blocks.long2ObjectEntrySet()) action.accept(BlockPos.of(e.getLongKey()), e.getValue());
    }

    /** Stand-in helper for LevelChunk: the block entities inside the chunk. */
    public List<BlockEntity> blockEntitiesInChunk(ChunkPos chunk) {
        List<BlockEntity> out = new ArrayList<>();
        for (BlockEntity be : blockEntities.values()) if (be.getBlockPos().getX() >> 4 == chunk.x && be.getBlockPos().getZ() >> 4 == chunk.z) out.add(be);
        return out;
    }

    // --- blocks

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos.asLong());
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    /**
     * Sets a block as the game does: the old block's onRemove and the new one's onPlace run, the block entity
     * goes or comes with its block, then by the flags the neighbours are told (1), clients are sent the change
     * (2) and the neighbours' shapes are updated (unless 16).
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        store(pos, state);
        boolean moved = (flags & 64) != 0;
        if (!isClientSide) old.onRemove(this, pos, state, moved);
        else if (!old.is(state.getBlock()) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (!getBlockState(pos).is(state.getBlock())) return true;
        if (!isClientSide) state.onPlace(this, pos, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && !be.getType().isValid(state)) {
                removeBlockEntity(pos);
                be = null;
            }
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else be.setBlockState(state);
        }
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & 1) != 0) {
            updateNeighborsAt(pos, old.getBlock());
            if (!isClientSide && state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
        }
        if ((flags & 16) == 0 && recursionLeft > 0) updateNeighbourShapes(pos, state, flags & ~(1 | 32), recursionLeft - 1);
        return true;
    }

    private void store(BlockPos pos, BlockState state) {
        long key = pos.asLong();
        if (state.isAir()) blocks.remove(key);
        else blocks.put(key, state);
        int light = state.getLightEmission();
        if (light > 0) lightEmitters.put(key, light);
        else lightEmitters.remove(key);
        if (state.isRandomlyTicking()) randomTickers.add(key);
        else randomTickers.remove(key);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? 64 : 0));
    }

    /** Breaks the block: its drops when asked (through its loot table), then air (or its liquid). */
    @Override public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(2001, pos, Block.getId(state));
        if (dropBlock) Block.dropResources(state, this, pos, state.hasBlockEntity() ? getBlockEntity(pos) : null, entity, ItemStack.EMPTY);
        boolean done = setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
        if (done) gameEvent(GameEvent.BLOCK_DESTROY, Vec3.atCenterOf(pos), GameEvent.Context.of(entity, state));
        return done;
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block changed) {
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), changed, pos);
    }

    public void neighborChanged(BlockPos pos, Block changed, BlockPos from) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, changed, from, false);
    }

    /** A comparator-read block changed: the four horizontal neighbours are told. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block changed) {
        for (Direction d : Direction.Plane.HORIZONTAL) neighborChanged(pos.relative(d), changed, pos);
    }

    /** Each neighbour's shape is updated against the new state; a neighbour that becomes air breaks. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState old = getBlockState(n);
            BlockState updated = old.updateShape(d.getOpposite(), state, this, n, pos);
            if (updated == old) continue;
            if (updated.isAir()) {
                if (!isClientSide) destroyBlock(n, (flags & 32) == 0, null, recursionLeft);
            } else setBlock(n, updated, flags & ~32, recursionLeft);
        }
    }

    /** Sends a changed block to the players that see it; a level without players has nobody to tell. */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}

    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    /** Puts a block entity at its position, replacing any other there. */
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** NeoForge's block capabilities: what the block, its state and its block entity provide for the side. */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    // --- heights and light (light spreads by distance from lit blocks; the sky lights open columns)

    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(p.set(x, y, z)))) return y + 1;
        }
        return getMinBuildHeight();
    }

    /** The strongest light of the lit blocks around, less one per block of distance. */
    public int getBlockLight(BlockPos pos) {
        int best = 0;
        for (Long2IntMap.Entry e : lightEmitters.long2IntEntrySet()) {
            BlockPos at = BlockPos.of(e.getLongKey());
            best = Math.max(best, e.getIntValue() - at.distManhattan(pos));
        }
        return best;
    }

    /** The light of one layer at the position: glowing blocks' light, or the sky's on open columns. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.BLOCK ? getBlockLight(pos) : dimensionType().hasSkyLight() && canSeeSky(pos) ? 15 : 0;
    }

    @Override public int getRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(getBrightness(LightLayer.BLOCK, pos), getBrightness(LightLayer.SKY, pos) - skyDarken);
    }

    /** How much the sky dims: none by day, eleven at night, more under rain and thunder. */
    @Override public int getSkyDarken() {
        double rain = 1.0 - rainLevel * 5.0F / 16.0;
        double thunder = 1.0 - thunderLevel * 5.0F / 16.0;
        double sun = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(getTimeOfDay() * Math.PI * 2)));
        return (int) ((1.0 - sun * rain * thunder) * 11.0);
    }

    public float getTimeOfDay() { return dimensionType().timeOfDay(getDayTime()); }

    public int getMoonPhase() { return dimensionType().moonPhase(getDayTime()); }

    /** The moon's light this night, full moon brightest. */
    public float getMoonBrightness() { return new float[] {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F}[getMoonPhase()]; }

    // --- time, weather and difficulty (kept in the level data)

    @Override public long getGameTime() { return levelData.getGameTime(); }

    public long getDayTime() { return levelData.getDayTime(); }

    public void setDayTime(long time) { levelData.setDayTime(time); }

    public BlockPos getSharedSpawnPos() { return levelData.getSpawnPos(); }

    @Override public Difficulty getDifficulty() { return levelData.getDifficulty(); }

    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0, getMoonBrightness());
    }

    public boolean isRaining() { return rainLevel > 0.2; }

    public boolean isThundering() { return dimensionType().hasSkyLight() && !dimensionType().hasCeiling() && thunderLevel * rainLevel > 0.9; }

    /** Rain falls here: it rains, and the block is open to the sky. */
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos) && getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY(); }

    /** Sets the weather: clear for clearTime ticks, or raining (and thundering) for weatherTime ticks. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        levelData.setClearWeatherTime(clearTime);
        levelData.setRainTime(weatherTime);
        levelData.setThunderTime(weatherTime);
        levelData.setRaining(raining);
        levelData.setThundering(thundering);
    }

    // --- the tick pieces ServerLevel runs each tick

    /**
     * The levels share the world's data, as the game's other dimensions read the overworld's: only the server's
     * overworld moves the shared time and weather spells on.
     */
    private boolean ownsLevelData() { return !isClientSide && dimension == OVERWORLD; }

    /** Game time always advances; the day only with the daylight cycle on. */
    protected void tickTime() {
        if (!ownsLevelData()) return;
        levelData.setGameTime(levelData.getGameTime() + 1);
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) levelData.setDayTime(levelData.getDayTime() + 1);
    }

    /** The game's weather cycle: clear, rain and thunder spells counting down and flipping; the rain and thunder levels follow. */
    protected void advanceWeatherCycle() {
        if (ownsLevelData() && dimensionType().hasSkyLight() && getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
            int clear = levelData.getClearWeatherTime(), thunderTime = levelData.getThunderTime(), rainTime = levelData.getRainTime();
            boolean thundering = levelData.isThundering(), raining = levelData.isRaining();
            if (clear > 0) {
                clear--;
                thunderTime = thundering ? 0 : 1;
                rainTime = raining ? 0 : 1;
                thundering = false;
                raining = false;
            } else {
                if (thunderTime > 0) { if (--thunderTime == 0) thundering = !thundering; }
                else thunderTime = thundering ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
                if (rainTime > 0) { if (--rainTime == 0) raining = !raining; }
                else rainTime = raining ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
            }
            levelData.setClearWeatherTime(clear);
            levelData.setThunderTime(thunderTime);
            levelData.setRainTime(rainTime);
            levelData.setThundering(thundering);
            levelData.setRaining(raining);
        }
        thunderLevel = Math.max(0, Math.min(1, thunderLevel + (levelData.isThundering() ? 0.01F : -0.01F)));
        rainLevel = Math.max(0, Math.min(1, rainLevel + (levelData.isRaining() ? 0.01F : -0.01F)));
    }

    /** Runs the scheduled block ticks that are due: each block still there ticks. */
    protected void tickBlockTicks() {
        blockTicks.tick(getGameTime(), (pos, block) -> {
            BlockState state = getBlockState(pos);
            if (state.is(block)) state.tick((ServerLevel) this, pos, random);
        });
    }

    /** Random ticks: each randomly ticking block ticks with the chance randomTickSpeed in 4096, as a chunk section picks its blocks. */
    protected void tickRandomBlocks() {
        int speed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        if (speed <= 0) return;
        for (long key : new LongArrayList(randomTickers)) {
            if (random.nextInt(4096) >= speed) continue;
            BlockPos pos = BlockPos.of(key);
            BlockState state = getBlockState(pos);
            if (state.isRandomlyTicking()) state.randomTick((ServerLevel) this, pos, random);
        }
    }

    /** Each block entity whose block gives it a ticker ticks. */
    @SuppressWarnings("unchecked")
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || blockEntities.get(be.getBlockPos()) != be) continue;
            BlockState state = getBlockState(be.getBlockPos());
            BlockEntityTicker<BlockEntity> ticker = state.getTicker(this, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null && be.getType().isValid(state)) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    @Override public LevelTicks<Block> getBlockTicks() { return blockTicks; }

    // --- entities

    /** Adds the entity to this level's storage; false when it is removed or already here. */
    @Override public boolean addFreshEntity(Entity entity) {
        // An entity removed (or gone elsewhere) no longer holds its id here.
        if (entity.isRemoved() || here(entitiesById.get(entity.getId()))) return false;
        Entity before = entitiesById.put(entity.getId(), entity);
        if (before != null) entitiesByUuid.remove(before.getUUID(), before);
        entitiesByUuid.put(entity.getUUID(), entity);
        return true;
    }

    /** The entities living here, dropping from storage those removed or gone to another level. */
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (var it = entitiesById.values().iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (e.isRemoved() || e.level() != this) {
                it.remove();
                entitiesByUuid.remove(e.getUUID(), e);
            } else out.add(e);
        }
        return out;
    }

    private boolean here(Entity e) { return e != null && !e.isRemoved() && e.level() == this; }

    public Entity getEntity(int id) {
        Entity e = entitiesById.get(id);
        return here(e) ? e : null;
    }

    public Entity getEntity(UUID uuid) {
        Entity e = entitiesByUuid.get(uuid);
        return here(e) ? e : null;
    }

    @Override public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }

    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    @Override public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** Tells the entity's watchers of an entity event; a level without players has nobody to tell. */
    public void broadcastEntityEvent(Entity entity, byte event) {}

    /** Whether the player may change blocks here; the server adds spawn protection. */
    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    // --- explosions

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, null, null, x, y, z, radius, false, interaction);
    }

    /** Runs an explosion: the blocks and entities it reaches, the detonate event, then the breaking and the hurting. */
    public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z,
            float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion.BlockInteraction blocks = switch (interaction) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            case BLOCK, MOB, TNT -> Explosion.BlockInteraction.DESTROY;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
        };
        Explosion explosion = new Explosion(this, source, damageSource, calculator, x, y, z, radius, fire, blocks);
        explosion.explode();
        explosion.finalizeExplosion(true);
        return explosion;
    }

    public static enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    // --- recorded: sounds, particles, level and game events

    /** What the level was asked to show or play, latest last (the last few hundred). */
    public record Recorded(String kind, Object what, double x, double y, double z) {}

    protected void record(String kind, Object what, double x, double y, double z) {
        if (recorded.size() == RECORDED_MAX) recorded.removeFirst();
        recorded.addLast(new Recorded(kind, what, x, y, z));
    }

    public List<Recorded> recorded() { return List.copyOf(recorded); }

    @Override public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        record("sound", sound, x, y, z);
    }

    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        record("particle", particle, x, y, z);
    }

    @Override public void levelEvent(Player except, int type, BlockPos pos, int data) { record("levelEvent", type, pos.getX(), pos.getY(), pos.getZ()); }

    /** Records the game event and, on the server, posts NeoForge's VanillaGameEvent. */
    @Override public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
        record("gameEvent", event, pos.x, pos.y, pos.z);
        if (!isClientSide) EventHooks.onVanillaGameEvent(this, event, pos);
    }
}
