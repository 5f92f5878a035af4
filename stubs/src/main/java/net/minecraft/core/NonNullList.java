// Host stand-in, not the real NonNullList: only what the mod calls, written from its calls.
package net.minecraft.core;

public class NonNullList<E> {
}
