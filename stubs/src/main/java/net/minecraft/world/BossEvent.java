// Host stand-in, not the real BossEvent: only what the mod calls, written from its calls.
package net.minecraft.world;

public abstract class BossEvent {
    public static enum BossBarColor {
    }
    public static enum BossBarOverlay {
    }
}
