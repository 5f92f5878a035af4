// Host stand-in, not the real EmiPlugin: only what the mod calls, written from its calls.
package dev.emi.emi.api;

public interface EmiPlugin {
}
