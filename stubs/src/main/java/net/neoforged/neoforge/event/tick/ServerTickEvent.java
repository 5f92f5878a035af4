// Host stand-in, not the real ServerTickEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.tick;

public abstract class ServerTickEvent extends net.neoforged.bus.api.Event {
    public static class Pre extends ServerTickEvent {
    }
    public static class Post extends ServerTickEvent {
    }
}
