// Host stand-in, not the real MapDecorationTypes: only what the mod calls, written from its calls.
package net.minecraft.world.level.saveddata.maps;

public class MapDecorationTypes {
}
