// Host stand-in, not the real TypedDataComponent: only what the mod calls, written from its calls.
package net.minecraft.core.component;

public record TypedDataComponent<T>(DataComponentType<T> type, T value) {
}
