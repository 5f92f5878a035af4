// Host stand-in, not the real DataComponentHolder: only what the mod calls, written from its calls.
package net.minecraft.core.component;

public interface DataComponentHolder {
}
