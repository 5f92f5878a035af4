// Host stand-in, not the real NoiseColumn: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public class NoiseColumn {
}
