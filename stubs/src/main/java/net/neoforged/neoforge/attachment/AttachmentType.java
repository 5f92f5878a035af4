// Host stand-in, not the real AttachmentType: only what the mod calls, written from its calls.
package net.neoforged.neoforge.attachment;

public class AttachmentType<T> {
}
