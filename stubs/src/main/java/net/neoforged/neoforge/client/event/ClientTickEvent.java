// Host stand-in, not the real ClientTickEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

/** Posted on the game bus before and after each client tick. */
public abstract class ClientTickEvent extends net.neoforged.bus.api.Event {
    public static class Pre extends ClientTickEvent {
    }

    public static class Post extends ClientTickEvent {
    }
}
