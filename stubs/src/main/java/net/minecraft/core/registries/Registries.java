// Host stand-in, not the real Registries: only what the mod calls, written from its calls.
package net.minecraft.core.registries;

public class Registries {
}
