// Host stand-in, not the real MapItem: only what the mod calls, written from its calls.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** A filled map. Its picture is not drawn (the stand-in renders nothing); its marks live in MAP_DECORATIONS. */
public class MapItem extends Item {
    public MapItem(Properties properties) { super(properties); }

    public static ItemStack create(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        return new ItemStack(Items.FILLED_MAP);
    }

    /** Paints the biomes onto the map's picture: levels here have no terrain, so there is nothing to paint. */
    public static void renderBiomePreviewMap(ServerLevel level, ItemStack stack) {}
}
