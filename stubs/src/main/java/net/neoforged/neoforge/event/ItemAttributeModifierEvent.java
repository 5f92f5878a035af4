// Host stand-in, not the real ItemAttributeModifierEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** Posted by CommonHooks.computeModifiedAttributes whenever a stack's attribute modifiers are read. */
public class ItemAttributeModifierEvent extends net.neoforged.bus.api.Event {
    private final ItemStack stack;
    private final List<ItemAttributeModifiers.Entry> entries;
    private final boolean showInTooltip;

    public ItemAttributeModifierEvent(ItemStack stack, ItemAttributeModifiers defaults) {
        this.stack = stack;
        this.entries = new ArrayList<>(defaults.modifiers());
        this.showInTooltip = defaults.showInTooltip();
    }

    public ItemStack getItemStack() { return stack; }

    /** Drops any modifier with the same attribute and id, then adds this one. */
    public void replaceModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        entries.removeIf(e -> e.matches(attribute, modifier.id()));
        entries.add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
    }

    /** Adds the modifier unless one with the same attribute and id is there already. */
    public boolean addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        if (entries.stream().anyMatch(e -> e.matches(attribute, modifier.id()))) return false;
        return entries.add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
    }

    public boolean removeModifier(Holder<Attribute> attribute, ResourceLocation id) {
        return entries.removeIf(e -> e.matches(attribute, id));
    }

    public ItemAttributeModifiers build() {
        return new ItemAttributeModifiers(List.copyOf(entries), showInTooltip);
    }
}
