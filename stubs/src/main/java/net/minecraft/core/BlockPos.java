// Host stand-in, not the real BlockPos: only what the mod calls, written from its calls.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static class MutableBlockPos extends BlockPos {
    }
}
