package dev.privera.armor;

import dev.privera.Privera;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

/**
 * Sets the armor, toughness, knockback resistance and max health modifiers of the witch armor
 * from the configured per-fabric values.
 */
@EventBusSubscriber(modid = "privera")
public final class WitchArmorAttributes {

    private WitchArmorAttributes() {
    }

    /**
     * Index of the piece in the fabric tables: 0 helmet, 1 chestplate (also body), 2 leggings, 3 boots.
     */
    public static int piece(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> 0;
            // BODY shares the chestplate index, just as ModArmorMaterials gives it the chestplate
            // defense.
            case CHESTPLATE, BODY -> 1;
            case LEGGINGS -> 2;
            case BOOTS -> 3;
        };
    }

    @SubscribeEvent
    public static void onModifiers(ItemAttributeModifierEvent event) {
        if (!(event.getItemStack().getItem() instanceof WitchArmorItem item)) {
            return;
        }
        Fabric fabric = item.fabric();
        ArmorItem.Type type = item.getType();
        // Limits every modifier to the slot where this piece is worn.
        EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(type.getSlot());
        int piece = piece(type);
        // Same id as the vanilla armor modifiers, so these replace the material's values.
        ResourceLocation vanilla = ResourceLocation.withDefaultNamespace("armor." + type.getName());

        // Config is read each time the event fires, so changed values apply the next time
        // modifiers are computed.
        event.replaceModifier(Attributes.ARMOR, new AttributeModifier(vanilla,
                fabric.defense(piece), AttributeModifier.Operation.ADD_VALUE), group);
        event.replaceModifier(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(vanilla,
                fabric.toughness(), AttributeModifier.Operation.ADD_VALUE), group);
        // Removed unconditionally, so the material's own knockback never stays; it comes back only
        // from the configured value.
        event.removeModifier(Attributes.KNOCKBACK_RESISTANCE, vanilla);
        // A configured value of zero or less leaves the piece with no knockback resistance.
        if (fabric.knockback() > 0) {
            event.addModifier(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(vanilla,
                    fabric.knockback(), AttributeModifier.Operation.ADD_VALUE), group);
        }
        // A value of zero or less adds no health. With a full LUNAR set at the defaults, 4 × 2.0 =
        // 8 extra health.
        if (fabric.health() > 0) {
            // One id per piece type, so every worn piece adds its own health.
            event.addModifier(Attributes.MAX_HEALTH, new AttributeModifier(
                    Privera.id("traje." + type.getName()),
                    fabric.health(), AttributeModifier.Operation.ADD_VALUE), group);
        }
    }
}
