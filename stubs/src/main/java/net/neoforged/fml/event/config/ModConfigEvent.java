// Host stand-in, not the real ModConfigEvent: only what the mod calls, written from its calls.
package net.neoforged.fml.event.config;

public abstract class ModConfigEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public static class Loading extends ModConfigEvent {
    }
    public static class Reloading extends ModConfigEvent {
    }
}
