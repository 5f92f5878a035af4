// Host stand-in, not the real StringTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

public class StringTag implements Tag {
}
