// Host stand-in, not the real LevelAccessor: only what the mod calls, written from its calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.ticks.LevelTickAccess;

/** Reads and writes a level: blocks, entities, scheduled ticks, sounds and events. */
public interface LevelAccessor extends LevelReader {
    MinecraftServer getServer();

    RandomSource getRandom();

    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

    Difficulty getDifficulty();

    LevelTickAccess<Block> getBlockTicks();

    long getGameTime();

    default void scheduleTick(BlockPos pos, Block block, int delay) { getBlockTicks().schedule(pos, block, getGameTime() + delay); }

    /** Fluids do not flow in the stand-in, so a fluid's scheduled tick has nothing to run. */
    default void scheduleTick(BlockPos pos, net.minecraft.world.level.material.Fluid fluid, int delay) {}

    // --- writing blocks

    boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);

    default boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    boolean removeBlock(BlockPos pos, boolean movedByPiston);

    boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft);

    default boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    default boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) { return destroyBlock(pos, dropBlock, entity, 512); }

    // --- entities

    boolean addFreshEntity(Entity entity);

    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);

    /**
     * The filter here accepts every entity, spectators included, unlike Minecraft, whose
     * two-argument form leaves spectator players out.
     */
    default List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);

    /**
     * This filter accepts every entity of the class, spectators included, unlike Minecraft, whose
     * two-argument form leaves spectator players out.
     */
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    List<? extends Player> players();

    /** The nearest player within the distance (any distance when negative) that the filter accepts. */
    default Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> filter) {
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            // A null filter throws here, unlike Minecraft, where a null filter accepts every
            // player.
            if (filter.test(p) && (d < bestSq || (distance < 0 && best == null))) { best = p; bestSq = d; }
        }
        return best;
    }

    /** The nearest player within the distance of the entity, spectators aside. */
    default Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, p -> !p.isSpectator());
    }

    default Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    // --- what only players perceive: recorded by the level

    void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd);

    void levelEvent(Player except, int type, BlockPos pos, int data);

    default void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }

    void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context);

    default void gameEvent(Entity source, Holder<GameEvent> event, Vec3 pos) { gameEvent(event, pos, GameEvent.Context.of(source)); }

    default void gameEvent(Entity source, Holder<GameEvent> event, BlockPos pos) { gameEvent(event, Vec3.atCenterOf(pos), GameEvent.Context.of(source)); }
}
