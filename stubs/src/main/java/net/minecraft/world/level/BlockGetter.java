// Host stand-in, not the real BlockGetter: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public interface BlockGetter extends LevelHeightAccessor {
}
