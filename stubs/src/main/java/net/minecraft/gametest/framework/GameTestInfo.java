// Host stand-in, not the real GameTestInfo: one running game test.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

/**
 * A test at its place in the level: its template is built at the origin, then each tick (after the
 * server's) it counts a tick, starts the test function at tick 0 (after the setup ticks), runs the tasks
 * due, and fails once the tick passes the timeout without a result.
 */
public class GameTestInfo {
    private final TestFunction function;
    private final ServerLevel level;
    private final BlockPos origin;
    private final AABB bounds;
    private final List<Task> tasks = new ArrayList<>();
    private long tickCount;
    private boolean started;
    private boolean done;
    @Nullable
    private Throwable error;

    private record Task(long tick, Runnable action) {
    }

    public GameTestInfo(TestFunction function, ServerLevel level, BlockPos origin) {
        this.function = function;
        this.level = level;
        this.origin = origin;
        StructureUtils.Template template = StructureUtils.template(ResourceLocation.parse(function.structureName()));
        this.bounds = StructureUtils.bounds(origin, template.size());
        StructureUtils.placeTemplate(level, origin, template);
        this.tickCount = -function.setupTicks() - 1;
    }

    public void tick() {
        if (done) return;
        tickCount++;
        if (tickCount < 0) return;
        if (!started) {
            started = true;
            try {
                function.run(new GameTestHelper(this));
            } catch (Throwable t) {
                fail(t);
            }
        }
        for (List<Task> due; !done && !(due = dueTasks()).isEmpty(); ) {
            for (Task task : due) {
                if (done) break;
                try {
                    task.action().run();
                } catch (Throwable t) {
                    fail(t);
                }
            }
        }
        if (!done && tickCount > function.maxTicks())
            fail(new GameTestAssertException("Didn't succeed or fail within " + function.maxTicks() + " ticks"));
    }

    private List<Task> dueTasks() {
        List<Task> due = tasks.stream().filter(t -> t.tick() <= tickCount).toList();
        tasks.removeAll(due);
        return due;
    }

    /**
     * Each call adds a task, so one Runnable given twice runs twice; the real class keeps one tick
     * per Runnable, and a second call moves it.
     */
    void setRunAtTickTime(long tick, Runnable action) {
        tasks.add(new Task(tick, action));
    }

    public long getTick() {
        return tickCount;
    }

    public void succeed() {
        done = true;
    }

    public void fail(Throwable error) {
        if (done) return;
        done = true;
        this.error = error;
    }

    public boolean isDone() {
        return done;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    public String getTestName() {
        return function.testName();
    }

    public TestFunction getTestFunction() {
        return function;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getOrigin() {
        return origin;
    }

    public AABB getStructureBounds() {
        return bounds;
    }
}
