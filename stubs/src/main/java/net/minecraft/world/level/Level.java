// Host stand-in, not the real Level: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public abstract class Level extends net.neoforged.neoforge.attachment.AttachmentHolder implements LevelAccessor {
    public static enum ExplosionInteraction {
    }
}
