// Host stand-in, not the real BuildCreativeModeTabContentsEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

public class BuildCreativeModeTabContentsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
