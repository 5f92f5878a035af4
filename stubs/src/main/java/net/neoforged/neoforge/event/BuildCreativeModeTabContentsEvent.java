// Host stand-in, not the real BuildCreativeModeTabContentsEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

import java.util.List;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** Posted on each mod bus once per tab after the tab's own display items are built; edits its entry list. */
public class BuildCreativeModeTabContentsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final CreativeModeTab tab;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, List<ItemStack> entries) {
        this.tab = tab;
        this.entries = entries;
    }

    public CreativeModeTab getTab() { return tab; }

    /** Puts newEntry right after the first entry with existing's item and components (at the end if none). */
    public void insertAfter(ItemStack existing, ItemStack newEntry, CreativeModeTab.TabVisibility visibility) {
        for (int i = 0; i < entries.size(); i++) {
            if (ItemStack.isSameItemSameComponents(entries.get(i), existing)) {
                entries.add(i + 1, newEntry);
                return;
            }
        }
        entries.add(newEntry);
    }
}
