// Host stand-in, not the real EmiRegistry: only what the mod calls, written from its calls.
package dev.emi.emi.api;

public interface EmiRegistry {
}
