// Host stand-in, not the real LivingKnockBackEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public class LivingKnockBackEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
