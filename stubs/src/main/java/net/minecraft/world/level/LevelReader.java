// Host stand-in, not the real LevelReader: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
