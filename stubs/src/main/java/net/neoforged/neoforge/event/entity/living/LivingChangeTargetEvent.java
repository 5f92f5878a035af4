// Host stand-in, not the real LivingChangeTargetEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public class LivingChangeTargetEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
