// Host stand-in, not the real IClientItemExtensions: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.extensions.common;

public interface IClientItemExtensions {
}
