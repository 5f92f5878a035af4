// Host stand-in, not the real Difficulty: only what the mod calls, written from its calls.
package net.minecraft.world;

public enum Difficulty {
}
