// Host stand-in, not the real PlacementModifier: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

public abstract class PlacementModifier {
}
