// Host stand-in, not the real KeyMapping: only what the mod calls, written from its calls.
package net.minecraft.client;

public class KeyMapping {
}
