// Host stand-in, not the real RenderShape: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
