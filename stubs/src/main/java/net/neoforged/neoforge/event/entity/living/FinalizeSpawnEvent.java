// Host stand-in, not the real FinalizeSpawnEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

public class FinalizeSpawnEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
}
