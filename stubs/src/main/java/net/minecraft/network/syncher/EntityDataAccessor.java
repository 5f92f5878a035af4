// Host stand-in, not the real EntityDataAccessor: only what the mod calls, written from its calls.
package net.minecraft.network.syncher;

/** One synched value's slot: its id within the entity class chain and its serializer. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
