// Host stand-in, not the real RegisterCommandsEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

public class RegisterCommandsEvent extends net.neoforged.bus.api.Event {
}
