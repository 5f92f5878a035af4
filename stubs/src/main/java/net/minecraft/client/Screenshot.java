// Host stand-in, not the real Screenshot: only what the mod calls, written from its calls.
package net.minecraft.client;

public class Screenshot {
}
