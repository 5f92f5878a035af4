package dev.privera.relic;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * "Pendant of Agatha" — a charm relic with an "empty" state stored in the
 * {@link RelicRegistry#MEDALLION_EMPTY} data component. The enchant glow only
 * shows while the pendant is full.
 */
public class MedallionItem extends RelicItem {
    public MedallionItem(Properties properties) {
        super("charm", RelicTooltips::medallion, properties);
    }

    /** Empty: already used → component present. Otherwise, full (default). */
    public static boolean isEmpty(ItemStack stack) {
        // An absent component reads as false, so a fresh pendant counts as full.
        return stack.getOrDefault(RelicRegistry.MEDALLION_EMPTY.get(), false);
    }

    public static void setEmpty(ItemStack stack, boolean empty) {
        if (empty) {
            stack.set(RelicRegistry.MEDALLION_EMPTY.get(), true);
        } else {
            // Refilling removes the component instead of storing false, so a refilled pendant
            // carries the same components as a new one.
            stack.remove(RelicRegistry.MEDALLION_EMPTY.get());
        }
    }

    /** Glow = full medallion. */
    @Override
    public boolean isFoil(ItemStack stack) {
        return !isEmpty(stack);
    }
}
