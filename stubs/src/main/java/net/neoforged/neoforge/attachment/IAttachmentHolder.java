// Host stand-in, not the real IAttachmentHolder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {
}
