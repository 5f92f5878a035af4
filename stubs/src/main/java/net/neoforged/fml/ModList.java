// Host stand-in, not the real ModList: only what the mod calls, written from its calls.
package net.neoforged.fml;

public class ModList {
}
