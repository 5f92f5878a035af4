// Host stand-in, not the real BuildCreativeModeTabContentsEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

import java.util.List;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** Posted on the mod buses while a tab's contents are built: listeners add and place entries. */
public class BuildCreativeModeTabContentsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent, CreativeModeTab.Output {
    private final CreativeModeTab tab;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, List<ItemStack> entries) {
        this.tab = tab;
        this.entries = entries;
    }

    public CreativeModeTab getTab() { return tab; }

    @Override public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) { entries.add(stack); }

    /** Puts the stack right after an entry already in the tab. */
    public void insertAfter(ItemStack existing, ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        for (int i = 0; i < entries.size(); i++) {
            if (ItemStack.isSameItemSameComponents(entries.get(i), existing)) {
                entries.add(i + 1, stack);
                return;
            }
        }
        throw new IllegalStateException("Itemstack " + existing + " does not exist in tab's list");
    }
}
