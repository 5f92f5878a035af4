// Host stand-in, not the real Heightmap: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public static enum Types implements net.minecraft.util.StringRepresentable {
        WORLD_SURFACE_WG, WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        @Override public String getSerializedName() { return name(); }
    }
}
