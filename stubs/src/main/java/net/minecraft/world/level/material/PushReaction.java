// Host stand-in, not the real PushReaction: only what the mod calls, written from its calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK
}
