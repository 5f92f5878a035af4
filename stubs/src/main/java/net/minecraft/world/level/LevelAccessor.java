// Host stand-in, not the real LevelAccessor: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
