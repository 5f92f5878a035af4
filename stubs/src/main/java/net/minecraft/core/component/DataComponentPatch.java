// Host stand-in, not the real DataComponentPatch: only what the mod calls, written from its calls.
package net.minecraft.core.component;

public final class DataComponentPatch {
}
