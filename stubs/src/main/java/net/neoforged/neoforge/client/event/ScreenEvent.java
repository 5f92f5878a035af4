// Host stand-in, not the real ScreenEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

public abstract class ScreenEvent extends net.neoforged.bus.api.Event {
    /** Posted around drawing the open screen. */
    public static abstract class Render extends ScreenEvent {
        /** Posted once the open screen has drawn its frame. */
        public static class Post extends Render {
        }
    }
}
