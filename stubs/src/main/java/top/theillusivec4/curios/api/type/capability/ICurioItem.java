// Host stand-in, not the real ICurioItem: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

/** An item that behaves as a curio: what it does when worn, put on or taken off. */
public interface ICurioItem {
    default ICurio.SoundInfo getEquipSound(SlotContext slotContext, ItemStack stack) {
        return new ICurio.SoundInfo(SoundEvents.ARMOR_EQUIP_GENERIC.value(), 1.0F, 1.0F);
    }

    default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return false;
    }

    default boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return true;
    }
}
