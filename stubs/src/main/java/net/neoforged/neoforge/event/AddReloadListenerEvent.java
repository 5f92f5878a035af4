// Host stand-in, not the real AddReloadListenerEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

public class AddReloadListenerEvent extends net.neoforged.bus.api.Event {
}
