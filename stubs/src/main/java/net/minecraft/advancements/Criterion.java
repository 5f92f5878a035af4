// Host stand-in, not the real Criterion: only what the mod calls, written from its calls.
package net.minecraft.advancements;

public record Criterion<T>() {
}
