// Host stand-in, not the real LevelTickAccess: only what the mod calls, written from its calls.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

/** A level's scheduled ticks of one kind (blocks). */
public interface LevelTickAccess<T> {
    void schedule(BlockPos pos, T type, long triggerTick);

    boolean hasScheduledTick(BlockPos pos, T type);
}
