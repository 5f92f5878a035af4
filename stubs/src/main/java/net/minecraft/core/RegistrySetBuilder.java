// Host stand-in, not the real RegistrySetBuilder: only what the mod calls, written from its calls.
package net.minecraft.core;

public class RegistrySetBuilder {
}
