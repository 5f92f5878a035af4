// Host stand-in, not the real PlacedFeature: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

public record PlacedFeature() {
}
