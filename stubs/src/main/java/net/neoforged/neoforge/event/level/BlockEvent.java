// Host stand-in, not the real BlockEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.level;

public abstract class BlockEvent extends net.neoforged.bus.api.Event {
    public static class BreakEvent extends BlockEvent implements net.neoforged.bus.api.ICancellableEvent {
    }
    public static class EntityPlaceEvent extends BlockEvent implements net.neoforged.bus.api.ICancellableEvent {
    }
    public static class PortalSpawnEvent extends BlockEvent implements net.neoforged.bus.api.ICancellableEvent {
    }
}
