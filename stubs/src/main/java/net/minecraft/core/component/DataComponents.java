// Host stand-in, not the real DataComponents: only what the mod calls, written from its calls.
package net.minecraft.core.component;

public class DataComponents {
}
