// Host stand-in, not the real ClientPlayerNetworkEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public abstract class ClientPlayerNetworkEvent extends net.neoforged.bus.api.Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
