// Host stand-in, not the real WorldGenLevel: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
