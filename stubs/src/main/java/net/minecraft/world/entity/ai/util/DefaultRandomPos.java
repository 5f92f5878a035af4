// Host stand-in, not the real DefaultRandomPos: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.util;

public class DefaultRandomPos {
}
