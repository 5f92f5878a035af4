// Host stand-in, not the real DataComponentMap: only what the mod calls, written from its calls.
package net.minecraft.core.component;

public interface DataComponentMap extends Iterable<net.minecraft.core.component.TypedDataComponent<?>> {
    public class Builder {
    }
}
