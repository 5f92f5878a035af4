// Host stand-in, not the real CompoundTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

public class CompoundTag implements Tag {
}
