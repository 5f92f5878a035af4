// Host stand-in, not the real EntityJoinLevelEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

public class EntityJoinLevelEvent extends EntityEvent implements net.neoforged.bus.api.ICancellableEvent {
}
