// Host stand-in, not the real EmiPlugin: only what the mod calls, written from its calls.
package dev.emi.emi.api;

/** A mod's EMI plugin (an @EmiEntrypoint class): EMI calls register when it loads its recipes. */
public interface EmiPlugin {
    void register(EmiRegistry registry);
}
