// Host stand-in, not the real EntityTickEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.tick;

public abstract class EntityTickEvent extends net.neoforged.neoforge.event.entity.EntityEvent {
    public static class Pre extends EntityTickEvent implements net.neoforged.bus.api.ICancellableEvent {
    }
    public static class Post extends EntityTickEvent {
    }
}
