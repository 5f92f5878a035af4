// Host stand-in, not the real IItemHandler: only what the mod calls, written from its calls.
package net.neoforged.neoforge.items;

public interface IItemHandler {
}
