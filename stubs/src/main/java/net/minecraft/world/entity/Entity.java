// Host stand-in, not the real Entity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class Entity extends net.neoforged.neoforge.attachment.AttachmentHolder implements net.minecraft.world.Nameable {
    public static interface MoveFunction {
    }
    public static enum RemovalReason {
    }
}
