// Host stand-in, not the real RarityFilter: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

public class RarityFilter extends PlacementModifier {
}
