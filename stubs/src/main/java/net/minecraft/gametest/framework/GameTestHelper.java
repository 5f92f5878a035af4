// Host stand-in, not the real GameTestHelper: only what the mod calls, written from its calls.
package net.minecraft.gametest.framework;

import java.util.stream.LongStream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** What a game test works with: its level, positions relative to its template, its schedule and its result. */
public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) {
        this.testInfo = testInfo;
    }

    public ServerLevel getLevel() {
        return testInfo.getLevel();
    }

    public BlockPos absolutePos(BlockPos relative) {
        return testInfo.getOrigin().offset(relative);
    }

    public Vec3 absoluteVec(Vec3 relative) {
        return relative.add(testInfo.getOrigin().getX(), testInfo.getOrigin().getY(), testInfo.getOrigin().getZ());
    }

    /** The template's box in the level. */
    public AABB getBounds() {
        return testInfo.getStructureBounds();
    }

    public BlockState getBlockState(BlockPos pos) {
        return getLevel().getBlockState(absolutePos(pos));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos) {
        BlockEntity be = getLevel().getBlockEntity(absolutePos(pos));
        if (be == null) throw new GameTestAssertException("Missing block entity at " + pos);
        return (T) be;
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        getLevel().setBlock(absolutePos(pos), state, Block.UPDATE_ALL);
    }

    /** A new entity of the type at the bottom centre of the block, added to the level; a mob does not despawn. */
    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
        return spawn(type, Vec3.atBottomCenterOf(pos));
    }

    public <E extends Entity> E spawn(EntityType<E> type, Vec3 pos) {
        E entity = type.create(getLevel());
        if (entity == null) throw new NullPointerException("Failed to create entity " + EntityType.getKey(type));
        if (entity instanceof Mob mob) mob.setPersistenceRequired();
        Vec3 abs = absoluteVec(pos);
        entity.moveTo(abs.x, abs.y, abs.z, entity.getYRot(), entity.getXRot());
        getLevel().addFreshEntity(entity);
        return entity;
    }

    /** Runs the task {@code delay} ticks from now. */
    public void runAfterDelay(long delay, Runnable task) {
        testInfo.setRunAtTickTime(testInfo.getTick() + delay, task);
    }

    /** Runs the task at that tick of the test. */
    public void runAtTickTime(long tick, Runnable task) {
        testInfo.setRunAtTickTime(tick, task);
    }

    /** Runs the task every tick from now until the timeout. */
    public void onEachTick(Runnable task) {
        LongStream.range(testInfo.getTick(), testInfo.getTestFunction().maxTicks()).forEach(tick -> testInfo.setRunAtTickTime(tick, task));
    }

    public void succeed() {
        testInfo.succeed();
    }
}
