// Host stand-in, not the real ServerLifecycleEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.server;

public abstract class ServerLifecycleEvent extends net.neoforged.bus.api.Event {
}
