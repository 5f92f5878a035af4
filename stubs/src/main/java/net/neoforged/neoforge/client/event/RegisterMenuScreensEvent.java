// Host stand-in, not the real RegisterMenuScreensEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public class RegisterMenuScreensEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
