// Host stand-in, not the real EventHooks: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

public class EventHooks {
}
