// Host stand-in, not the real Stats: only what the mod calls, written from its calls.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The stat types and custom stats the mod names; counted per player by ServerStatsCounter. */
public class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();
    public static final StatType<Item> ITEM_PICKED_UP = new StatType<>();
    public static final ResourceLocation TIME_SINCE_REST = ResourceLocation.withDefaultNamespace("time_since_rest");
    public static final ResourceLocation ENCHANT_ITEM = ResourceLocation.withDefaultNamespace("enchant_item");
}
