// Host stand-in, not the real ServerStoppingEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.server;

public class ServerStoppingEvent extends ServerLifecycleEvent {
}
