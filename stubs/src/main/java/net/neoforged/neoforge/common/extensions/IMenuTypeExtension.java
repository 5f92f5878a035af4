// Host stand-in, not the real IMenuTypeExtension: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.extensions;

public interface IMenuTypeExtension<T> {
}
