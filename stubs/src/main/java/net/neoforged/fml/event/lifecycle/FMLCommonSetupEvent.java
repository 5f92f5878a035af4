// Host stand-in, not the real FMLCommonSetupEvent: only what the mod calls, written from its calls.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
