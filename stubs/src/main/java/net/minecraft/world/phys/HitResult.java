// Host stand-in, not the real HitResult: only what the mod calls, written from its calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public static enum Type {
    }
}
