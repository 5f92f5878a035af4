// Host stand-in, not the real EntityDataSerializer: only what the mod calls, written from its calls.
package net.minecraft.network.syncher;

/** The kind of a synched value; values are kept in process, so copying is identity. */
public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }
}
