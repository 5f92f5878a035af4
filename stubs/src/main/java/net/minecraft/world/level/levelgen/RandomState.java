// Host stand-in, not the real RandomState: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
