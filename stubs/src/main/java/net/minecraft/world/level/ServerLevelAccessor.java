// Host stand-in, not the real ServerLevelAccessor: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
