// Host stand-in, not the real AttackEntityEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.player;

public class AttackEntityEvent extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
}
