// Host stand-in, not the real MapItemSavedData: only what the mod calls, written from its calls.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData extends net.minecraft.world.level.saveddata.SavedData {
    // Minimal member SavedData requires until the items helper writes the map data.
    @Override public net.minecraft.nbt.CompoundTag save(net.minecraft.nbt.CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) { return tag; }
}
