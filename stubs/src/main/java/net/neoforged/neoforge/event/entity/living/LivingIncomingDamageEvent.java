// Host stand-in, not the real LivingIncomingDamageEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public class LivingIncomingDamageEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
