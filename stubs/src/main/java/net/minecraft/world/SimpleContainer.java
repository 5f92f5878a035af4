// Host stand-in, not the real SimpleContainer: only what the mod calls, written from its calls.
package net.minecraft.world;

public class SimpleContainer implements Container {
}
