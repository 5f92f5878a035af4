// Host stand-in, not the real LevelStem: only what the mod calls, written from its calls.
package net.minecraft.world.level.dimension;

public record LevelStem() {
}
