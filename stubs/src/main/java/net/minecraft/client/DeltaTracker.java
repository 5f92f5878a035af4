// Host stand-in, not the real DeltaTracker: only what the mod calls, written from its calls.
package net.minecraft.client;

public interface DeltaTracker {
}
