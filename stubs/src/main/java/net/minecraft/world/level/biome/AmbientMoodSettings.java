// Host stand-in, not the real AmbientMoodSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

public class AmbientMoodSettings {
}
