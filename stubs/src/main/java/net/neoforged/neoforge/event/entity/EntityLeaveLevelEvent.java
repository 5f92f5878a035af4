// Host stand-in, not the real EntityLeaveLevelEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

public class EntityLeaveLevelEvent extends EntityEvent {
}
