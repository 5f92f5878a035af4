// Host stand-in, not the real Tag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

public interface Tag {
}
