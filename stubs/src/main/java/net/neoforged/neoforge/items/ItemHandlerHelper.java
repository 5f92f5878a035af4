// Host stand-in, not the real ItemHandlerHelper: only what the mod calls, written from its calls.
package net.neoforged.neoforge.items;

public class ItemHandlerHelper {
}
