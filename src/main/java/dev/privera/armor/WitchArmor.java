package dev.privera.armor;

import dev.privera.item.ModDataComponents;
import dev.privera.specialty.Specialty;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers reading the witch armor worn by an entity.
 *
 * <p>Only {@link WitchArmorItem} pieces count towards a set.
 */
public final class WitchArmor {

    private WitchArmor() {
    }

    /**
     * The slot order matches piece indexes 0–3, and hasSet relies on the length being four.
     */
    public static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /**
     * Essence bonus of the worn pieces: the sum of each fabric's set value, divided by four.
     */
    public static int essenceBonus(LivingEntity entity) {
        int total = 0;
        for (EquipmentSlot slot : SLOTS) {
            if (entity.getItemBySlot(slot).getItem() instanceof WitchArmorItem item) {
                total += item.fabric().setEssence();
            }
        }
        // Integer division truncates: a full set of one fabric gives its set value, and one piece
        // worth 3 gives 0.
        return total / 4;
    }

    /**
     * Regeneration bonus of the worn pieces: the sum of each fabric's set value, divided by four.
     */
    public static double regenBonus(LivingEntity entity) {
        double total = 0;
        for (EquipmentSlot slot : SLOTS) {
            if (entity.getItemBySlot(slot).getItem() instanceof WitchArmorItem item) {
                total += item.fabric().setRegen();
            }
        }
        // Here fractions are kept: three pieces give three quarters of the set value.
        return total / 4.0;
    }

    /** The embroidered specialty of the stack, or null. */
    public static Specialty embroidery(ItemStack stack) {
        return stack.get(ModDataComponents.EMBROIDERY.get());
    }

    /** How many worn witch armor pieces are embroidered with the specialty. */
    public static int embroideredPieces(LivingEntity entity, Specialty specialty) {
        int n = 0;
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.getItemBySlot(slot);
            // A null specialty matches pieces with no embroidery.
            if (stack.getItem() instanceof WitchArmorItem && embroidery(stack) == specialty) {
                n++;
            }
        }
        return n;
    }

    /** Whether all four pieces are embroidered with the specialty. */
    public static boolean hasSet(LivingEntity entity, Specialty specialty) {
        return embroideredPieces(entity, specialty) == SLOTS.length;
    }

    /** Whether the hood is hidden on this stack. */
    public static boolean isHoodHidden(ItemStack stack) {
        // An absent component reads as not hidden.
        return Boolean.TRUE.equals(stack.get(ModDataComponents.HOOD_HIDDEN.get()));
    }

    /** Toggles the hood's visibility, stored on the stack. */
    public static void toggleHood(ItemStack stack) {
        // Showing the hood again stores an explicit false rather than removing the component.
        stack.set(ModDataComponents.HOOD_HIDDEN.get(), !isHoodHidden(stack));
    }
}
