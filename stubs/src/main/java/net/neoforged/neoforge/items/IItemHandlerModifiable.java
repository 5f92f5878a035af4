// Host stand-in, not the real IItemHandlerModifiable: only what the mod calls, written from its calls.
package net.neoforged.neoforge.items;

public interface IItemHandlerModifiable extends IItemHandler {
}
