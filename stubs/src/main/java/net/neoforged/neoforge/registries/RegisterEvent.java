// Host stand-in, not the real RegisterEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

public class RegisterEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
