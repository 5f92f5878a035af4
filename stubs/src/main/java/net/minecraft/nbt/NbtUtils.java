// Host stand-in, not the real NbtUtils: only what the mod calls, written from its calls.
package net.minecraft.nbt;

public class NbtUtils {
}
