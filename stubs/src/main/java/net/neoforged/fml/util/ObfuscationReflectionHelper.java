// Host stand-in, not the real ObfuscationReflectionHelper: only what the mod calls, written from its calls.
package net.neoforged.fml.util;

public class ObfuscationReflectionHelper {
}
