// Host stand-in, not the real Monster: only what the mod calls, written from its calls.
package net.minecraft.world.entity.monster;

public abstract class Monster extends net.minecraft.world.entity.PathfinderMob implements Enemy {
}
