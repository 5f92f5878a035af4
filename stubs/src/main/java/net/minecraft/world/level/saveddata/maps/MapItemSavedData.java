// Host stand-in, not the real MapItemSavedData: only what the mod calls, written from its calls.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData extends net.minecraft.world.level.saveddata.SavedData {
    /** Marks the target on the map item, as a named decoration at its x and z. */
    public static void addTargetDecoration(net.minecraft.world.item.ItemStack map, net.minecraft.core.BlockPos target, String id,
            net.minecraft.core.Holder<MapDecorationType> type) {
        var entry = new net.minecraft.world.item.component.MapDecorations.Entry(type.value().assetId(), target.getX(), target.getZ(), 180.0F);
        map.update(net.minecraft.core.component.DataComponents.MAP_DECORATIONS, net.minecraft.world.item.component.MapDecorations.EMPTY,
                d -> d.withDecoration(id, entry));
    }

    // Minimal member SavedData requires until the items helper writes the map data.
    @Override public net.minecraft.nbt.CompoundTag save(net.minecraft.nbt.CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) { return tag; }
}
