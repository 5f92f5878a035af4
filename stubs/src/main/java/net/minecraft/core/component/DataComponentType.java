// Host stand-in, not the real DataComponentType: only what the mod calls, written from its calls.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
