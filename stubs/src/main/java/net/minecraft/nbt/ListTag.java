// Host stand-in, not the real ListTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

public class ListTag implements Tag {
}
