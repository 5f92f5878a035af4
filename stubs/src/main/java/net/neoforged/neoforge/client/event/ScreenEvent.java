// Host stand-in, not the real ScreenEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public abstract class ScreenEvent extends net.neoforged.bus.api.Event {
    public static abstract class Render extends ScreenEvent {
        public static class Post extends Render {
        }
    }
}
