// Host stand-in, not the real AttachmentHolder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.attachment;

public abstract class AttachmentHolder implements IAttachmentHolder {
}
