// Host stand-in, not the real EntityEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

public abstract class EntityEvent extends net.neoforged.bus.api.Event {
}
