// Host stand-in, not the real BootstrapContext: only what the mod calls, written from its calls.
package net.minecraft.data.worldgen;

public interface BootstrapContext<T> {
}
