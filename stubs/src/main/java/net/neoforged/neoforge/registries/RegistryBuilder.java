// Host stand-in, not the real RegistryBuilder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

public class RegistryBuilder<T> {
}
