// Host stand-in, not the real LevelTicks: only what the mod calls, written from its calls.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;

/** Scheduled ticks in trigger order (then scheduling order); one pending tick per position and type. */
public class LevelTicks<T> implements LevelTickAccess<T> {
    private record Scheduled<T>(BlockPos pos, T type, long triggerTick, long order) {}

    private final PriorityQueue<Scheduled<T>> queue = new PriorityQueue<>((a, b) -> a.triggerTick != b.triggerTick
            ? Long.compare(a.triggerTick, b.triggerTick) : Long.compare(a.order, b.order));
    private long nextOrder;

    @Override public void schedule(BlockPos pos, T type, long triggerTick) {
        if (!hasScheduledTick(pos, type)) queue.add(new Scheduled<>(pos.immutable(), type, triggerTick, nextOrder++));
    }

    @Override public boolean hasScheduledTick(BlockPos pos, T type) {
        for (Scheduled<T> s : queue) if (s.type == type && s.pos.equals(pos)) return true;
        return false;
    }

    /** Runs every tick due by gameTime. */
    public void tick(long gameTime, BiConsumer<BlockPos, T> runner) {
        List<Scheduled<T>> due = new ArrayList<>();
        while (!queue.isEmpty() && queue.peek().triggerTick <= gameTime) due.add(queue.poll());
        for (Scheduled<T> s : due) runner.accept(s.pos, s.type);
    }
}
