// Host stand-in, not the real Entity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class Entity extends net.neoforged.neoforge.attachment.AttachmentHolder implements net.minecraft.world.Nameable {
    private net.minecraft.world.phys.Vec3 position = net.minecraft.world.phys.Vec3.ZERO;

    public final net.minecraft.world.phys.Vec3 position() { return position; }
    public static interface MoveFunction {
    }
    public static enum RemovalReason {
    }
}
