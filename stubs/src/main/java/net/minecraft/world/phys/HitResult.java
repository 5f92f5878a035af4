// Host stand-in, not the real HitResult: only what the mod calls, written from its calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }

    public Vec3 getLocation() { return location; }

    public abstract Type getType();

    public static enum Type {
        MISS, BLOCK, ENTITY
    }
}
