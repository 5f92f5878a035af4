// Host stand-in, not the real ItemAttributeModifierEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

public class ItemAttributeModifierEvent extends net.neoforged.bus.api.Event {
}
