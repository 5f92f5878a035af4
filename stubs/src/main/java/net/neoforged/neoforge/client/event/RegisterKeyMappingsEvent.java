// Host stand-in, not the real RegisterKeyMappingsEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public class RegisterKeyMappingsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
