// Host stand-in, not the real Util: only what the mod calls, written from its calls.
package net.minecraft;

public class Util {
}
