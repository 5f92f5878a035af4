// Host stand-in, not the real HolderSet: only what the mod calls, written from its calls.
package net.minecraft.core;

public interface HolderSet<T> {
    public class Named<T> implements HolderSet<T> {
    }
}
