// Host stand-in, not the real EntityDataSerializer: only what the mod calls, written from its calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
