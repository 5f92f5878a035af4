// Host stand-in, not the real VanillaGameEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

public class VanillaGameEvent extends net.neoforged.bus.api.Event {
}
