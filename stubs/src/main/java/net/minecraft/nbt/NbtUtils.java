// Host stand-in, not the real NbtUtils: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.util.UUID;
import net.minecraft.core.UUIDUtil;

public final class NbtUtils {
    private NbtUtils() {}

    public static IntArrayTag createUUID(UUID id) { return new IntArrayTag(UUIDUtil.uuidToIntArray(id)); }

    /** The UUID of a four-int array tag; anything else throws IllegalArgumentException. */
    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag a)) throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag, but found " + tag);
        return UUIDUtil.uuidFromIntArray(a.getAsIntArray());
    }
}
