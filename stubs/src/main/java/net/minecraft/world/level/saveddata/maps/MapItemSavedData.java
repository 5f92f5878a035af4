// Host stand-in, not the real MapItemSavedData: only what the mod calls, written from its calls.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData extends net.minecraft.world.level.saveddata.SavedData {
}
