// Host stand-in, not the real ItemEntityPickupEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.TriState;

/** Posted when a player touches an item entity: Pre may allow or deny the pickup. */
public abstract class ItemEntityPickupEvent extends net.neoforged.bus.api.Event {
    private final Player player;
    private final ItemEntity item;

    protected ItemEntityPickupEvent(Player player, ItemEntity item) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() { return player; }
    public ItemEntity getItemEntity() { return item; }

    public static class Pre extends ItemEntityPickupEvent {
        private TriState canPickup = TriState.DEFAULT;

        public Pre(Player player, ItemEntity item) {
            super(player, item);
        }

        public TriState canPickup() { return canPickup; }
        public void setCanPickup(TriState state) { this.canPickup = state; }
    }

    public static class Post extends ItemEntityPickupEvent {
        public Post(Player player, ItemEntity item, net.minecraft.world.item.ItemStack originalStack) {
            super(player, item);
        }
    }
}
