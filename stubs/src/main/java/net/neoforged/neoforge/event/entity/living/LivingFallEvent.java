// Host stand-in, not the real LivingFallEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public class LivingFallEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
