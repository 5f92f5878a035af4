// Host stand-in, not the real ServerStoppedEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.server;

public class ServerStoppedEvent extends ServerLifecycleEvent {
}
