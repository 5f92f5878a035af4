// Host stand-in, not the real TagKey: only what the mod calls, written from its calls.
package net.minecraft.tags;

public record TagKey<T>() {
}
