// Host stand-in, not the real DeferredHolder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> implements net.minecraft.core.Holder<R> {
}
