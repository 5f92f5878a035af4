// Host stand-in, not the real LivingHealEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public class LivingHealEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
