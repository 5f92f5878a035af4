// Host stand-in, not the real LevelTickEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.tick;

public abstract class LevelTickEvent extends net.neoforged.bus.api.Event {
    public static class Pre extends LevelTickEvent {
    }
    public static class Post extends LevelTickEvent {
    }
}
