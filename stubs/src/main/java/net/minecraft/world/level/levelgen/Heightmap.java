// Host stand-in, not the real Heightmap: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public static enum Types implements net.minecraft.util.StringRepresentable {
    }
}
