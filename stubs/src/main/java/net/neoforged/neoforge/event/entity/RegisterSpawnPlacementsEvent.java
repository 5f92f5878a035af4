// Host stand-in, not the real RegisterSpawnPlacementsEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

public class RegisterSpawnPlacementsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public static enum Operation {
    }
}
