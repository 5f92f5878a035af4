// Host stand-in, not the real ModContainer: only what the mod calls, written from its calls.
package net.neoforged.fml;

public abstract class ModContainer {
}
