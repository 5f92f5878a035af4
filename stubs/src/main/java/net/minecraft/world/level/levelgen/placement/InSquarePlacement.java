// Host stand-in, not the real InSquarePlacement: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

public class InSquarePlacement extends PlacementModifier {
}
