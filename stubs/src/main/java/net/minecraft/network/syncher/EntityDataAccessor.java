// Host stand-in, not the real EntityDataAccessor: only what the mod calls, written from its calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>() {
}
