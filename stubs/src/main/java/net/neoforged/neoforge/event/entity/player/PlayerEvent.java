// Host stand-in, not the real PlayerEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.player;

public abstract class PlayerEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent {
    public static class BreakSpeed extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
    }
    public static class Clone extends PlayerEvent {
    }
    public static class ItemCraftedEvent extends PlayerEvent {
        // Minimal members the items part calls (the server helper owns PlayerEvent).
        private final net.minecraft.world.item.ItemStack crafting;

        public ItemCraftedEvent(net.minecraft.world.entity.player.Player player, net.minecraft.world.item.ItemStack crafting,
                                net.minecraft.world.Container craftMatrix) {
            this.crafting = crafting;
        }

        public net.minecraft.world.item.ItemStack getCrafting() { return crafting; }
    }
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
    }
    public static class PlayerLoggedInEvent extends PlayerEvent {
    }
    public static class PlayerLoggedOutEvent extends PlayerEvent {
    }
    public static class PlayerRespawnEvent extends PlayerEvent {
    }
}
