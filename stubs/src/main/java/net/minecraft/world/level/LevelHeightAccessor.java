// Host stand-in, not the real LevelHeightAccessor: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
