// Host stand-in, not the real PlacementUtils: only what the mod calls, written from its calls.
package net.minecraft.data.worldgen.placement;

public class PlacementUtils {
}
