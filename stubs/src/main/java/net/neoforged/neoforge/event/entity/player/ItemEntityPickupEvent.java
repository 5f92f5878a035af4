// Host stand-in, not the real ItemEntityPickupEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.player;

public abstract class ItemEntityPickupEvent extends net.neoforged.bus.api.Event {
    public static class Pre extends ItemEntityPickupEvent {
    }
}
