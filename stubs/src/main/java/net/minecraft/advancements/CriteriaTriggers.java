// Host stand-in, not the real CriteriaTriggers: only what the mod calls, written from its calls.
package net.minecraft.advancements;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import javax.annotation.Nullable;
import net.minecraft.advancements.critereon.EnchantedItemTrigger;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.KilledTrigger;
import net.minecraft.resources.ResourceLocation;

/** The advancement triggers the mod uses, by their vanilla ids. */
public class CriteriaTriggers {
    /**
     * Only three triggers are registered here, so byId and getId give null for any other vanilla
     * trigger, which the game registers.
     */
    private static final BiMap<ResourceLocation, CriterionTrigger<?>> TRIGGERS = HashBiMap.create();

    public static final InventoryChangeTrigger INVENTORY_CHANGED = register("inventory_changed", new InventoryChangeTrigger());
    public static final KilledTrigger PLAYER_KILLED_ENTITY = register("player_killed_entity", new KilledTrigger());
    public static final EnchantedItemTrigger ENCHANTED_ITEM = register("enchanted_item", new EnchantedItemTrigger());

    private static <T extends CriterionTrigger<?>> T register(String id, T trigger) {
        TRIGGERS.put(ResourceLocation.withDefaultNamespace(id), trigger);
        return trigger;
    }

    @Nullable public static CriterionTrigger<?> byId(ResourceLocation id) { return TRIGGERS.get(id); }

    @Nullable public static ResourceLocation getId(CriterionTrigger<?> trigger) { return TRIGGERS.inverse().get(trigger); }
}
