// Host stand-in, not the real RegisterClientExtensionsEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.extensions.common;

public class RegisterClientExtensionsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
