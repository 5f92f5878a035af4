// Host stand-in, not the real Enemy: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {
}
