// Host stand-in, not the real ResourceLocation: only what the mod calls, written from its calls.
package net.minecraft.resources;

public final class ResourceLocation {
}
