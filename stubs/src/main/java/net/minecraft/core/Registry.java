// Host stand-in, not the real Registry: only what the mod calls, written from its calls.
package net.minecraft.core;

public interface Registry<T> extends Iterable<T> {
}
