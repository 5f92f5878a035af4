// Host stand-in, not the real FlatLevelGeneratorSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.flat;

public class FlatLevelGeneratorSettings {
}
