// Host stand-in, not the real ExplosionEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.level;

public abstract class ExplosionEvent extends net.neoforged.bus.api.Event {
    public static class Detonate extends ExplosionEvent {
    }
}
