// Host stand-in, not the real DifficultyInstance: only what the mod calls, written from its calls.
package net.minecraft.world;

public class DifficultyInstance {
}
