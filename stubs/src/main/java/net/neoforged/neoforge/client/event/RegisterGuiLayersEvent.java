// Host stand-in, not the real RegisterGuiLayersEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public class RegisterGuiLayersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
