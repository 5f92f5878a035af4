// Host stand-in, not the real ItemProperties: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The model properties of items (what their model overrides choose by), by item and name. */
public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    @FunctionalInterface
    public interface ClampedItemPropertyFunction {
        float unclampedCall(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed);

        default float call(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
            return Math.max(0.0F, Math.min(1.0F, unclampedCall(stack, level, entity, seed)));
        }
    }

    public static synchronized ClampedItemPropertyFunction register(Item item, ResourceLocation name,
            ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, property);
        return property;
    }

    @Nullable
    public static synchronized ClampedItemPropertyFunction getProperty(ItemStack stack, ResourceLocation name) {
        // Only properties registered for this item are found; the game also has generic ones
        // shared by every item, such as damage and cooldown, which give null here.
        Map<ResourceLocation, ClampedItemPropertyFunction> forItem = PROPERTIES.get(stack.getItem());
        return forItem == null ? null : forItem.get(name);
    }
}
