// Host stand-in, not the real ICapabilityProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
