// Host stand-in, not the real RegisterColorHandlersEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public abstract class RegisterColorHandlersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public static class Item extends RegisterColorHandlersEvent {
    }
}
