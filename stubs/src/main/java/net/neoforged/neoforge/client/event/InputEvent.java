// Host stand-in, not the real InputEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public abstract class InputEvent extends net.neoforged.bus.api.Event {
    public static class InteractionKeyMappingTriggered extends InputEvent implements net.neoforged.bus.api.ICancellableEvent {
    }
    public static abstract class MouseButton extends InputEvent {
        public static class Pre extends MouseButton implements net.neoforged.bus.api.ICancellableEvent {
        }
    }
    public static class MouseScrollingEvent extends InputEvent implements net.neoforged.bus.api.ICancellableEvent {
    }
}
