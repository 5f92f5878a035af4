// Host stand-in, not the real GsonHelper: only what the mod calls, written from its calls.
package net.minecraft.util;

public class GsonHelper {
}
