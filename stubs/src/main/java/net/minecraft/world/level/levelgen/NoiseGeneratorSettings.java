// Host stand-in, not the real NoiseGeneratorSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

public record NoiseGeneratorSettings() {
}
