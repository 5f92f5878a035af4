// Host stand-in, not the real Level: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public abstract class Level implements LevelAccessor {
    public static enum ExplosionInteraction {
    }
}
