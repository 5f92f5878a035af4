// Host stand-in, not the real ResourceKey: only what the mod calls, written from its calls.
package net.minecraft.resources;

public final class ResourceKey<T> {
}
