// Host stand-in, not the real NbtOps: only what the mod calls, written from its calls.
package net.minecraft.nbt;

public class NbtOps implements com.mojang.serialization.DynamicOps<Tag> {
}
