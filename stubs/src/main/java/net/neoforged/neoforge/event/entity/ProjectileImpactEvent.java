// Host stand-in, not the real ProjectileImpactEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

public class ProjectileImpactEvent extends EntityEvent implements net.neoforged.bus.api.ICancellableEvent {
}
