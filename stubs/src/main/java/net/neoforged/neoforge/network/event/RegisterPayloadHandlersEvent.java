// Host stand-in, not the real RegisterPayloadHandlersEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network.event;

public class RegisterPayloadHandlersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
