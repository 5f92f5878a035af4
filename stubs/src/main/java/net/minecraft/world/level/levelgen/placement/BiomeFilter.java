// Host stand-in, not the real BiomeFilter: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.placement;

public class BiomeFilter extends PlacementModifier {
}
