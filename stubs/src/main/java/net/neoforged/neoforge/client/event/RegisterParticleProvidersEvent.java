// Host stand-in, not the real RegisterParticleProvidersEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public class RegisterParticleProvidersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
