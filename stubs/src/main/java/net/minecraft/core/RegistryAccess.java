// Host stand-in, not the real RegistryAccess: only what the mod calls, written from its calls.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
}
