// Host stand-in, not the real BuiltInRegistries: only what the mod calls, written from its calls.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
