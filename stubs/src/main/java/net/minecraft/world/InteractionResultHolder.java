// Host stand-in, not the real InteractionResultHolder: only what the mod calls, written from its calls.
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
