// Host stand-in, not the real RegisterCapabilitiesEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.capabilities;

public class RegisterCapabilitiesEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
