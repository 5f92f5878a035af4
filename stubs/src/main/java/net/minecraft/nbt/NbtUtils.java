// Host stand-in, not the real NbtUtils: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;

public final class NbtUtils {
    private NbtUtils() {}

    /** A position as an array of three ints. */
    public static Tag writeBlockPos(BlockPos pos) { return new IntArrayTag(new int[] {pos.getX(), pos.getY(), pos.getZ()}); }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        int[] a = tag.getIntArray(key);
        return a.length == 3 ? Optional.of(new BlockPos(a[0], a[1], a[2])) : Optional.empty();
    }

    public static IntArrayTag createUUID(UUID id) { return new IntArrayTag(UUIDUtil.uuidToIntArray(id)); }

    /** The UUID of a four-int array tag; anything else throws IllegalArgumentException. */
    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag a)) throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag, but found " + tag);
        return UUIDUtil.uuidFromIntArray(a.getAsIntArray());
    }
}
