// Host stand-in, not the real PlayerEnchantItemEvent: posted by CommonHooks.onPlayerEnchantItem, which the mod calls.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/** Posted after a player enchanted an item. */
public class PlayerEnchantItemEvent extends PlayerEvent {
    public PlayerEnchantItemEvent(Player player, ItemStack enchantedItem, List<EnchantmentInstance> enchantments) {
        super(player);
    }
}
