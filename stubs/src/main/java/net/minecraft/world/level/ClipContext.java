// Host stand-in, not the real ClipContext: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public class ClipContext {
    public static enum Block {
    }
    public static enum Fluid {
    }
}
