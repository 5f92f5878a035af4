// Host stand-in, not the real LongArrayTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

public class LongArrayTag implements Tag {
}
