// Host stand-in, not the real GatherDataEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.data.event;

public class GatherDataEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
