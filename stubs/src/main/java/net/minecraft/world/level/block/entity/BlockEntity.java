// Host stand-in, not the real BlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity extends net.neoforged.neoforge.attachment.AttachmentHolder {
}
