// Host stand-in, not the real ItemUtils: only what the mod calls, written from its calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ItemUtils {
    public static InteractionResultHolder<ItemStack> startUsingInstantly(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    /** Used up one of the stack, the filled result goes to the hand (if it was the last) or the inventory. */
    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled, boolean preventDuplicates) {
        boolean creative = player.hasInfiniteMaterials();
        if (preventDuplicates && creative) {
            if (!player.getInventory().contains(filled)) player.getInventory().add(filled);
            return empty;
        }
        empty.consume(1, player);
        if (empty.isEmpty()) return filled;
        if (!player.getInventory().add(filled)) player.drop(filled, false);
        return empty;
    }

    /** A destroyed container item spills its contents where it lay. */
    public static void onContainerDestroyed(ItemEntity container, Iterable<ItemStack> contents) {
        var level = container.level();
        if (level.isClientSide) return;
        contents.forEach(s -> level.addFreshEntity(new ItemEntity(level, container.getX(), container.getY(), container.getZ(), s)));
    }
}
