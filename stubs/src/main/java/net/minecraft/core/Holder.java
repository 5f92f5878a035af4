// Host stand-in, not the real Holder: only what the mod calls, written from its calls.
package net.minecraft.core;

public interface Holder<T> {
    public class Reference<T> implements Holder<T> {
    }
}
