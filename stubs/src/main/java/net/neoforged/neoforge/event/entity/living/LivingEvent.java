// Host stand-in, not the real LivingEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingEvent extends net.neoforged.neoforge.event.entity.EntityEvent {
}
