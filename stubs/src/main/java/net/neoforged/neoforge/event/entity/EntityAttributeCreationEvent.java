// Host stand-in, not the real EntityAttributeCreationEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

public class EntityAttributeCreationEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
