// Host stand-in, not the real Entity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class Entity extends net.neoforged.neoforge.attachment.AttachmentHolder implements net.minecraft.world.Nameable {
    private net.minecraft.world.phys.Vec3 position = net.minecraft.world.phys.Vec3.ZERO;

    public final net.minecraft.world.phys.Vec3 position() { return position; }

    // Minimal members the world helper's Level needs (the entity helper owns Entity).
    private static final java.util.concurrent.atomic.AtomicInteger ENTITY_COUNTER = new java.util.concurrent.atomic.AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected java.util.UUID uuid = java.util.UUID.randomUUID();
    private net.minecraft.world.level.Level level;
    private net.minecraft.world.phys.AABB bb = new net.minecraft.world.phys.AABB(0, 0, 0, 0, 0, 0);
    private boolean removed;

    public int getId() { return id; }
    public java.util.UUID getUUID() { return uuid; }
    public net.minecraft.world.level.Level level() { return level; }
    public net.minecraft.world.phys.AABB getBoundingBox() { return bb; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public boolean isRemoved() { return removed; }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(new net.minecraft.world.phys.Vec3(x, y, z)); }
    public java.util.stream.Stream<Entity> getSelfAndPassengers() { return java.util.stream.Stream.of(this); }
    public static interface MoveFunction {
    }
    public static enum RemovalReason {
    }

    // Minimal members the items part calls (the entity helper owns Entity).
    public void moveTo(double x, double y, double z, float yRot, float xRot) { position = new net.minecraft.world.phys.Vec3(x, y, z); }
    public net.minecraft.core.Direction getDirection() { return net.minecraft.core.Direction.NORTH; }
    public boolean isAlive() { return !removed; }
    public net.minecraft.world.damagesource.DamageSources damageSources() { return level.damageSources(); }
}
