// Host stand-in, not the real DataPackRegistryEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

public abstract class DataPackRegistryEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public static class NewRegistry extends DataPackRegistryEvent {
    }
}
