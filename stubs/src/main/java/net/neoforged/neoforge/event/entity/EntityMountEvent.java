// Host stand-in, not the real EntityMountEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

public class EntityMountEvent extends EntityEvent implements net.neoforged.bus.api.ICancellableEvent {
}
