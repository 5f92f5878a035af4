// Host stand-in, not the real LevelChunk: only what the mod calls, written from its calls.
package net.minecraft.world.level.chunk;

public class LevelChunk extends net.neoforged.neoforge.attachment.AttachmentHolder {
}
