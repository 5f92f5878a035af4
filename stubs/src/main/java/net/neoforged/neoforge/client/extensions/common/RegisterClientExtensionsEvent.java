// Host stand-in, not the real RegisterClientExtensionsEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class RegisterClientExtensionsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private static final Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();

    static synchronized IClientItemExtensions extensionsOf(Item item) {
        return ITEMS.getOrDefault(item, IClientItemExtensions.DEFAULT);
    }

    public void registerItem(IClientItemExtensions extensions, ItemLike... items) {
        synchronized (RegisterClientExtensionsEvent.class) {
            for (ItemLike item : items) {
                if (ITEMS.putIfAbsent(item.asItem(), extensions) != null) {
                    throw new IllegalStateException("Item " + item.asItem() + " already has client extensions");
                }
            }
        }
    }

    public boolean isItemRegistered(Item item) {
        synchronized (RegisterClientExtensionsEvent.class) {
            return ITEMS.containsKey(item);
        }
    }
}
