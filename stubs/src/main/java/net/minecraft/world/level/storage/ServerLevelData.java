// Host stand-in, not the real ServerLevelData: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage;

public interface ServerLevelData {
}
