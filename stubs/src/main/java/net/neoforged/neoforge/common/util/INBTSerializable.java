// Host stand-in, not the real INBTSerializable: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.util;

public interface INBTSerializable<T extends net.minecraft.nbt.Tag> {
}
