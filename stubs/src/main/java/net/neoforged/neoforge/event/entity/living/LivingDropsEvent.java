// Host stand-in, not the real LivingDropsEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public class LivingDropsEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
